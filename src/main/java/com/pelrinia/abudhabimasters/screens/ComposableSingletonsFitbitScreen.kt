/*
 * Holds three fixed composable lambdas, each drawing one plain Text label. As object properties,
 * each is built once, and every access returns the same instance.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$FitbitScreenKt` {
    /**
     * The RowScope receiver means this lambda only fits Row-based slots, such as a Material3
     * Button's content parameter.
     */
    internal val `lambda$_217341216`: @Composable RowScope.() -> Unit = {
        Text(text = " Connect to Fitbit")
    }
    internal val `lambda$_983797239`: @Composable RowScope.() -> Unit = {
        Text(text = "Fetch Data")
    }
    internal val `lambda$_747627416`: @Composable RowScope.() -> Unit = {
        Text(text = "Disconnect")
    }
}
