/*
 * Keeps three single-instance RowScope composable lambdas whose Text labels cover requesting,
 * reading and revoking health permissions. Because they are object properties, repeated reads
 * never allocate new lambdas.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$HealthConnectPermissionScreenKt` {
    /**
     * With no color, size or modifier given, the label inherits whatever content color the
     * enclosing Row or button supplies.
     */
    internal val `lambda$1851536678`: @Composable RowScope.() -> Unit =
        {
            Text(text = "Request Health Permissions")
        }
    internal val `lambda$_145507889`: @Composable RowScope.() -> Unit = {
        Text(text = "Get Data")
    }
    internal val `lambda$_490423634`: @Composable RowScope.() -> Unit = {
        Text(text = "revoke Permission")
    }
}
