/*
 * Keeps one shared composable with a RowScope receiver, so it can fill a row-shaped content slot,
 * drawing a white 16sp semibold label in graphikFamily with its text read from R.string.no.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * As an object it is created once, so the lambda below is a single instance shared by every
 * caller.
 */
internal object `ComposableSingletons$FullScreenLogoutDialogKt` {

    // Label content of the "No" button
    internal val `lambda$414474127`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.no),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )
    }
}
