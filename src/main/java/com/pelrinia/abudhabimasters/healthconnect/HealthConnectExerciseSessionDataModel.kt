package com.pelrinia.abudhabimasters.healthconnect

/**
 * One day's cycling or swimming sessions, as HealthConnectUtils reads them: type is "cycling" or
 * "swimming", distances are metres and durations seconds.
 */
data class HealthConnectExerciseSessionDataModel(
    var type: String = "",
    var cyclingDistance: Double = 0.0,
    var cyclingDuration: Double = 0.0,
    var swimmingDistance: Double = 0.0,
    var swimmingDuration: Double = 0.0,
    var currentDate: String = ""
)
