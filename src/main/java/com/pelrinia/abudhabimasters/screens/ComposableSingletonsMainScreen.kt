/*
 * Supplies five RowScope composable lambdas, each drawing a single provider name as unstyled Text.
 * Each label follows the content color and text style of the button or Row it is placed in. All
 * five are created once and reused on every access.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MainScreenKt` {
    internal val `lambda$_1337403608`: @Composable RowScope.() -> Unit = {
        Text(text = "Google Fit")
    }
    internal val `lambda$344218897`: @Composable RowScope.() -> Unit = {
        Text(text = "Health Connect")
    }
    internal val `lambda$_2073479504`: @Composable RowScope.() -> Unit = {
        Text(text = "Fitbit")
    }
    internal val `lambda$_196210609`: @Composable RowScope.() -> Unit = {
        Text(text = "strava")
    }
    internal val `lambda$1681058286`: @Composable RowScope.() -> Unit = {
        Text(text = "Garmin")
    }
}
