/*
 * Holds fitness and sleep figures as mutable strings that default to empty, so callers can set
 * fields one at a time. Data-class equality compares all thirteen fields.
 */
package com.pelrinia.abudhabimasters.garmin.utils

data class GarminObjectModel(

var distance: String = "",
var steps: String = "",
var heartRate: String = "",
var calories: String = "",
var totalSleepInMinutes: String = "",
var cyclingDistance: String ="",
var walkinDistance: String ="",
var runningDistance: String ="",
var swimmingDistance: String ="",
var cyclingDuration: String ="",
var walkinDuration: String ="",
var runningDuration: String ="",
var swimmingDuration: String =""
)
