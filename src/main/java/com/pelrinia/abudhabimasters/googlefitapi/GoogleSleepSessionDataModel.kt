/*
 * Pairs sleepInSeconds with currentDate as text, both empty until set.
 */
package com.pelrinia.abudhabimasters.googlefitapi

data class GoogleSleepSessionDataModel(
    var sleepInSeconds: String = "",
    var currentDate: String = ""
)
