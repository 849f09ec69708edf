/*
 * Holds two single-instance RowScope composable lambdas that draw the Strava connect and
 * disconnect labels as plain Text.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$StravaScreenKt` {
    internal val `lambda$443669120`: @Composable RowScope.() -> Unit = {
        Text(text = "Connect to Strava")
    }
    internal val `lambda$_322786903`: @Composable RowScope.() -> Unit = {
        Text(text = "Disconnect")
    }
}
