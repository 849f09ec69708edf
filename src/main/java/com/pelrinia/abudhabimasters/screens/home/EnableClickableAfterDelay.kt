/*
 * Sets the flag true after suspending 500 ms; cancelling earlier leaves it unchanged.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun enableClickableAfterDelay(isClickable: MutableState<Boolean>) {
    delay(500)
    isClickable.value = true
}
