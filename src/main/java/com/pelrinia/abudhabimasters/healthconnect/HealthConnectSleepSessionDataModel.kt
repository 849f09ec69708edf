/*
 * One day's sleep length in seconds, kept as a String, with its date.
 */
package com.pelrinia.abudhabimasters.healthconnect

data class HealthConnectSleepSessionDataModel(
    var sleepInSeconds: String = "",
    var currentDate: String = ""
)
