package com.pelrinia.abudhabimasters.datamodels

/**
 * Data class for the countdown time parts.
 */
data class CountdownTime(
    val days: Long = 0,
    val hours: Int = 0,
    val minutes: Int = 0,
    val seconds: Int = 0,
    val isFinished: Boolean = false
)
