/*
 * Turns taps on sport items into debounced navigation: the first tap adds a detail route for the
 * id and clears the shared flag, and a coroutine sets it again after 500 ms.
 */
package com.pelrinia.abudhabimasters.screens.other

import androidx.compose.runtime.MutableState
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.navigation.route.SportDetailRoute

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ClickableSportAction(
    private val navBackStack: NavBackStack<NavKey>,
    private val coroutineScope: CoroutineScope,
    private val isClickable: MutableState<Boolean>
) : (String, String) -> Unit {
    override fun invoke(id: String, desc: String) {
        if (isClickable.value) {
            isClickable.value = false
            // An empty desc still uses up the tap and starts the cooldown, but adds no route.
            if (desc != "") {
                navBackStack.add(SportDetailRoute(id))
            }
            // Re-enable clicks after a short delay to ignore repeated taps
            coroutineScope.launch {
                delay(500)
                isClickable.value = true
            }
        }
    }
}
