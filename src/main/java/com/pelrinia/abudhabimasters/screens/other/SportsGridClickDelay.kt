/*
 * Waits 500 ms, then sets isClickable to true; cancelling during the wait skips the update.
 */
package com.pelrinia.abudhabimasters.screens.other

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun enableGridClicksAfterDelay(isClickable: MutableState<Boolean>) {
    delay(500L)
    isClickable.value = true
}
