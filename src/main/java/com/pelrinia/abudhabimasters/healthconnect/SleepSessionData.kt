/*
 * Immutable value for one sleep session; start and end are absolute instants, while offsets, text
 * and duration may be null.
 */
package com.pelrinia.abudhabimasters.healthconnect

import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

data class SleepSessionData(
    val uid: String,
    val title: String?,
    val notes: String?,
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val duration: Duration?,
)
