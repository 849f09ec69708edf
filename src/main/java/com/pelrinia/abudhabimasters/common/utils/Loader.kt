/*
 * Shows a red circular progress spinner centred in all the space its parent allows, on a
 * transparent background so content beneath stays visible. The preview draws it with default
 * settings.
 */
package com.pelrinia.abudhabimasters.common.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

import com.pelrinia.abudhabimasters.ui.theme.BrightRed

@Composable
fun Loader(modifier: Modifier = Modifier) {
    // fillMaxSize comes after the caller's modifier, so the spinner centres in the full available
    // area, not just its own size.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = BrightRed,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewLoader() {
    Loader()
}
