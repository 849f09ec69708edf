/*
 * Keeps one shared no-argument composable that shows TermsConditions with fixed sample HTML.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$TermsAndConditionsKt` {

    /**
     * PaddingValues() gives zero padding on all sides; the text passed in uses h2, p, b and i
     * tags.
     */
    internal val `lambda$2094178214`: @Composable () -> Unit = {
        TermsConditions(
            PaddingValues(),
            "<h2>Terms & Conditions</h2><p>By using this app, you agree to our <b>Privacy Policy</b> and <i>Terms of Service</i>.</p>"
        )
    }
}
