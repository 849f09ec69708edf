/*
 * Shows an HTML description as scrollable plain text on a gray background. HtmlCompat parses the
 * HTML, and the result is copied into an AnnotatedString that keeps the characters but none of the
 * spans. Links and styling therefore do not survive.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import android.text.Spanned
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.grayBackground

@Composable
fun TermsConditions(innerPadding: PaddingValues, description: String) {
    // Parsing runs on every recomposition. Only the conversion below is cached with remember.
    val spannedText: Spanned = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val annotatedString = remember(spannedText) { spannedText.toAnnotatedString() }
    // The top padding is the inset plus 24 dp, so a 56 dp bar gives 80 dp. The bottom padding is
    // the inset alone.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(grayBackground)
            .padding(
                start = 24.dp,
                top = innerPadding.calculateTopPadding() + 24.dp,
                end = 24.dp,
                bottom = innerPadding.calculateBottomPadding()
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The single color covers all the text, since no span styles remain.
        Text(
            text = annotatedString,
            color = darkText,
        )
    }
}

// Keeps only the plain text of the span; styles are dropped
fun Spanned.toAnnotatedString(): AnnotatedString {
    val builder = AnnotatedString.Builder()
    builder.append(toString())
    return builder.toAnnotatedString()
}


/**
 * The preview wraps nothing in the theme, so it shows an empty screen.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun PreviewTermsConditions() {
    AbuDhabiMastersTheme {
    }
}
