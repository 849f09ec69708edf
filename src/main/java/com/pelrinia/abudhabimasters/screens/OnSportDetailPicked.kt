/*
 * A click handler for a related sport on a sport detail screen that pushes that sport's detail
 * route. A shared clickable flag blocks repeat taps until a coroutine sets it back after a delay.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.runtime.MutableState
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.datamodels.SportDetailResponse
import com.pelrinia.abudhabimasters.navigation.route.SportDetailRoute

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class OnSportDetailPicked(
    private val sport: SportDetailResponse,
    private val navBackStack: NavBackStack<NavKey>,
    private val coroutineScope: CoroutineScope,
    private val isClickable: MutableState<Boolean>,
) : (String, String) -> Unit {

    override fun invoke(id: String, desc: String) {
        if (isClickable.value) {
            isClickable.value = false
            // An empty desc or the id of the sport already shown skips navigation, but the flag is
            // still re-enabled below.
            if (desc != "" && id != sport.id) {
                navBackStack += SportDetailRoute(id)
            }
            // Re-enable clicks after a short delay
            coroutineScope.launch {
                delay(500L)
                isClickable.value = true
            }
        }
    }

}
