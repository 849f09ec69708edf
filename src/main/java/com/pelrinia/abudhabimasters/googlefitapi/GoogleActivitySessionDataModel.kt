/*
 * Holds cycling, walking, running and swimming distance and duration totals against a date string.
 * Every field is mutable and defaults to zero or empty.
 */
package com.pelrinia.abudhabimasters.googlefitapi

data class GoogleActivitySessionDataModel(
    var cyclingDistance: Double = 0.0,
    var walkingDistance: Double = 0.0,
    var runningDistance: Double = 0.0,
    var swimmingDistance: Double = 0.0,
    var cyclingDuration:Double=0.0,
    var walkingDuration:Double=0.0,
    var runningDuration:Double = 0.0,
    var swimmingDuration:Double = 0.0,
    var currentDate: String =""
){
    /**
     * Folds all nine properties with the multiply-by-31 scheme, so it agrees with the generated
     * equals. Changing any field changes the hash, so don't mutate an instance held in a hash
     * collection.
     */
    override fun hashCode(): Int {
        var result = cyclingDistance.hashCode()
        result = 31 * result + walkingDistance.hashCode()
        result = 31 * result + runningDistance.hashCode()
        result = 31 * result + swimmingDistance.hashCode()
        result = 31 * result + cyclingDuration.hashCode()
        result = 31 * result + walkingDuration.hashCode()
        result = 31 * result + runningDuration.hashCode()
        result = 31 * result + swimmingDuration.hashCode()
        result = 31 * result + currentDate.hashCode()
        return result
    }
}
