/*
 * Holds two RowScope composable lambdas for sign-in button labels. Each is built once and shared.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object `ComposableSingletons$SigninButtonTestKt` {
    /**
     * Color.White is set explicitly, so this label stays white whatever content color its
     * container provides.
     */
    internal val `lambda$2088372111`: @Composable RowScope.() -> Unit = {
        Text(text = "Sign in with Google", color = Color.White)
    }
    internal val `lambda$242794602`: @Composable RowScope.() -> Unit = {
        Text(text = "Login with UAE PASS")
    }
}
