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
 * Shared composable lambdas used by the delete account screen.
 */
internal object `ComposableSingletons$DeleteAccountScreenKt` {
    // Label of the delete account button.
    val `lambda$210896967`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.delete_account).uppercase(),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )
    }
}
