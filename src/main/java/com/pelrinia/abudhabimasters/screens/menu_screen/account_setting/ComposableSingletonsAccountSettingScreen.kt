package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.semiBoldTextStyle

/**
 * Shared composable lambdas used by the account settings screen.
 */
internal object `ComposableSingletons$AccountSettingScreenKt` {
    // Label of the edit profile button.
    val `lambda$1397133337`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.edit_profile).uppercase(),
            color = Color.White,
            fontSize = 12.sp,
            style = semiBoldTextStyle
        )
    }

    // Preview content with an empty back stack.
    val `lambda$_231112125`: @Composable () -> Unit = {
        AccountSettingScreen(NavBackStack())
    }
}
