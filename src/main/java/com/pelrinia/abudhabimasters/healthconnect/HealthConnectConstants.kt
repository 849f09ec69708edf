package com.pelrinia.abudhabimasters.healthconnect

/**
 * Past days read by HealthConnectUtils, keyed by "yyyy-MM-dd" day. Each read clears its map first.
 */
object HealthConnectConstants {

    val sleepSessionHashHealthConnectMap = HashMap<String, HealthConnectSleepSessionDataModel>()

    val exerciseSessionHashHealthConnectMap = HashMap<String, HealthConnectExerciseSessionDataModel>()
}
