/*
 * Holds one receiverless composable that draws the ic_password_on drawable, so it fits any plain
 * () -> Unit slot.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.pelrinia.abudhabimasters.R

internal object `ComposableSingletons$SportDetailScreenKt` {
    internal val `lambda$_1792960093`: @Composable () -> Unit = {
        Image(
            painter = painterResource(
                id = R.drawable.ic_password_on,
            ),
            contentDescription = "Download PDF",
        )
    }
}
