/*
 * Provides three shared RowScope composable lambdas labelled for connecting, disconnecting and
 * getting Google Fit data. No styling is set, so each label takes its color and typography from
 * the enclosing button's theme.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$GoogleFitPermissionScreenKt` {
    internal val `lambda$_857842911`: @Composable RowScope.() -> Unit = {
        Text(text = "Connect Google Fit")
    }
    internal val `lambda$1175316490`: @Composable RowScope.() -> Unit =
        {
            Text(text = "Disconnect Google Fit")
        }
    internal val `lambda$_1433750871`: @Composable RowScope.() -> Unit =
        {
            Text(text = "Get Google Fit Data")
        }
}
