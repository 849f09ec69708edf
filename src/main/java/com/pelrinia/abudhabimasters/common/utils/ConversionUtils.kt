package com.pelrinia.abudhabimasters.common.utils

/*
 * Plain-call forms of the ExtensionUtils conversions, for callers that write orZero(x) or
 * metersToKm(x) instead of x.orZero() or x.metersToKm(). Each one delegates to the extension, so
 * the two forms always agree.
 */

fun orZero(value: String?): String = value.orZero()

fun kmToMeters(km: Float): Double = km.kmToMeters()

fun milesToKm(miles: Float): Double = miles.milesToKm()

fun kmToMiles(km: Float): Double = km.kmToMiles()

/**
 * Takes any number, so Float readings and Long server averages both fit. 2210 gives 2.21.
 */
fun metersToKm(meters: Number): Double = meters.toFloat().metersToKm()

fun metersToMiles(meters: Number): Double = meters.toFloat().metersToMiles()

/**
 * A null count of minutes gives 0. 480 minutes gives 28800 seconds.
 */
fun getMinutesToSeconds(minutes: Int?): Long = (minutes ?: 0).toLong().minutesToSeconds

/**
 * Seconds to milliseconds, so 27000 gives 27000000.
 */
fun Long.getSecondsToMillie(): Long = this.secondsToMillie

/**
 * Rounds to two decimals as a number, so 16.257 gives 16.26.
 */
fun Double.getRoundToTwoDecimal(): Double = roundTo2()
