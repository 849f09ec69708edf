/*
 * Draws a full-width header row with a circular back button, a 14 dp gap and a bold black title.
 * Back clicks go through a remembered lambda that checks and clears a composition-held isClickable
 * flag, calls onBackClick, then launches a coroutine in the composable's scope that sets the flag
 * again after a delay. The flag and the scope both belong to this composition, so recomposition
 * keeps them, and leaving the composition drops them.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CustomTopBar(
    title: String,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The lambda reads this state through its delegate, so the remembered lambda always sees the
    // current value without being rebuilt.
    var isClickable by remember { mutableStateOf(true) }
    // This scope is cancelled when the bar leaves the composition, which also cancels any pending
    // re-enable coroutine.
    val coroutineScope = rememberCoroutineScope()

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Ignores repeated back clicks for 500 ms after the first one
        val onClickWithDebounce: () -> Unit = remember(coroutineScope, onBackClick) {
            {
                if (isClickable) {
                    // The flag is cleared before the callback runs. Taps at 0 ms and 300 ms
                    // therefore call onBackClick once, and a tap at 600 ms calls it again.
                    isClickable = false
                    onBackClick()
                    coroutineScope.launch {
                        delay(500)
                        isClickable = true
                    }
                }
            }
        }

        CircularBackButton(onClick = onClickWithDebounce)

        Spacer(modifier = Modifier.width(14.dp))
        Text(
            text = title,
            color = Color.Black,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = graphikFamily
        )
    }
}
