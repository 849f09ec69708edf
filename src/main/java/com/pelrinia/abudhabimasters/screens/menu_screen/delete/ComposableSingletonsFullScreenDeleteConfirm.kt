package com.pelrinia.abudhabimasters.screens.menu_screen.delete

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
 * Shared composable lambdas used by the full screen delete confirmation.
 */
internal object `ComposableSingletons$FullScreenDeleteConfirmKt` {
    // Label of the cancel button.
    val `lambda$1364632874`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel).uppercase(),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )
    }

    // Label of the confirm button.
    val `lambda$_1892917293`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.confirm).uppercase(),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )
    }
}
