/*
 * Holds three shared composable lambdas with no receiver, so any () -> Unit slot can take them.
 * One draws a red, end-aligned text, one a gray text, and one a small search icon. Each is created
 * once, when the object first loads, and reused after that.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrinia.abudhabimasters.R

internal object `ComposableSingletons$SportsFilterDropdownKt` {
    /**
     * fillMaxWidth is needed for TextAlign.End to matter: the Text then spans its parent's width
     * and the label sits at the right edge, whereas a wrap-content Text would show no alignment
     * shift.
     */
    internal val `lambda$1552837823`: @Composable () -> Unit = {
        Text(
            text = "Clear All",
            modifier = Modifier.fillMaxWidth(),
            color = Color.Red,
            fontSize = 14.sp,
            textAlign = TextAlign.End,
        )
    }
    /**
     * Color.Gray is fixed here, so this text ignores the theme's content color.
     */
    internal val `lambda$492373814`: @Composable () -> Unit = {
        Text(text = "Search", color = Color.Gray)
    }
    /**
     * A null contentDescription makes the icon decorative for accessibility, and size(15.dp) fixes
     * both width and height at 15 dp.
     */
    internal val `lambda$1589691703`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(
                id = R.drawable.ic_search,
            ),
            contentDescription = null,
            modifier = Modifier.size(15.dp),
        )
    }
}
