/*
 * Holds distance and duration totals for cycling, walking, running and swimming, plus a date
 * string; every field defaults to zero or empty, so an instance can start blank and be filled in
 * field by field.
 */
package com.pelrinia.abudhabimasters.healthconnect

/**
 * Equality and hash code follow the current var values, so changing a field after storing an
 * instance in a hash-based collection changes its hash.
 */
data class HealthConnectActivitySessionDataModel(
    var cyclingDistance: Double = 0.0,
    var walkingDistance: Double = 0.0,
    var runningDistance: Double = 0.0,
    var swimmingDistance: Double = 0.0,
    var cyclingDuration: Double = 0.0,
    var walkingDuration: Double = 0.0,
    var runningDuration: Double = 0.0,
    var swimmingDuration: Double = 0.0,
    var currentDate: String = ""
)
