/*
 * Holds three fixed RowScope composable lambdas for the Garmin connect, fetch and disconnect
 * labels. Each one is created once and shared by every caller that reads it.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$GarminScreenKt` {
    internal val `lambda$_1508063712`: @Composable RowScope.() -> Unit = {
        Text(text = "Connect to Garmin")
    }
    /**
     * Shows the same text as the Fitbit fetch label but is a separate instance, so editing one
     * leaves the other unchanged.
     */
    internal val `lambda$2020447561`: @Composable RowScope.() -> Unit = {
        Text(text = "Fetch Data")
    }
    internal val `lambda$_2038349912`: @Composable RowScope.() -> Unit = {
        Text(text = "Disconnect")
    }
}
