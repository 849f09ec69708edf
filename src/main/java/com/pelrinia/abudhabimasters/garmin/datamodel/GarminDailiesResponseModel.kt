/*
 * Holds one response of daily summaries as immutable data: an outer record with its own
 * identifiers and timestamps, a list of Daily entries, and inside each Daily at most one
 * TimeOffsetHeartRateSamples. The classes have no methods or shared state beyond what data classes
 * generate. Code that reads them goes from the outer record inward and must null-check at every
 * level.
 */
package com.pelrinia.abudhabimasters.garmin.datamodel

/**
 * Every property is nullable and has no default, so a Kotlin caller must pass all five arguments,
 * even if some are only null. The dailies list may itself be null, and so may any single entry
 * inside it.
 */
data class GarminDailiesResponseModel(
    val __v: Int?,
    val _id: String?,
    val createdAt: String?,
    val dailies: List<Daily?>?,
    val updatedAt: String?
) {
    /**
     * Flat record of one day's figures, with units carried only in the property names;
     * distanceInMeters is the only Double among the numeric fields. The generated equality
     * compares all 28 properties, including the nested samples object.
     */
    data class Daily(
        val activeKilocalories: Int?,
        val activeTimeInSeconds: Int?,
        val activityStressDurationInSeconds: Int?,
        val activityType: String?,
        val averageHeartRateInBeatsPerMinute: Int?,
        val averageStressLevel: Int?,
        val bmrKilocalories: Int?,
        val calendarDate: String?,
        val distanceInMeters: Double?,
        val durationInSeconds: Int?,
        val floorsClimbedGoal: Int?,
        val intensityDurationGoalInSeconds: Int?,
        val maxHeartRateInBeatsPerMinute: Int?,
        val maxStressLevel: Int?,
        val minHeartRateInBeatsPerMinute: Int?,
        val moderateIntensityDurationInSeconds: Int?,
        val restStressDurationInSeconds: Int?,
        val restingHeartRateInBeatsPerMinute: Int?,
        val startTimeInSeconds: Int?,
        val startTimeOffsetInSeconds: Int?,
        val steps: Int?,
        val stepsGoal: Int?,
        val stressQualifier: String?,
        val summaryId: String?,
        val timeOffsetHeartRateSamples: TimeOffsetHeartRateSamples?,
        val userAccessToken: String?,
        val userId: String?,
        val vigorousIntensityDurationInSeconds: Int?
    ) {
        /**
         * Sixty nullable Int properties named by the numbers 38655 to 39540 in steps of 15,
         * written in backticks because a Kotlin identifier cannot start with a digit. Only these
         * fixed names can hold a value, so a sample under any other number has no property, and
         * walking them in order means naming each one.
         */
        data class TimeOffsetHeartRateSamples(
            val `38655`: Int?,
            val `38670`: Int?,
            val `38685`: Int?,
            val `38700`: Int?,
            val `38715`: Int?,
            val `38730`: Int?,
            val `38745`: Int?,
            val `38760`: Int?,
            val `38775`: Int?,
            val `38790`: Int?,
            val `38805`: Int?,
            val `38820`: Int?,
            val `38835`: Int?,
            val `38850`: Int?,
            val `38865`: Int?,
            val `38880`: Int?,
            val `38895`: Int?,
            val `38910`: Int?,
            val `38925`: Int?,
            val `38940`: Int?,
            val `38955`: Int?,
            val `38970`: Int?,
            val `38985`: Int?,
            val `39000`: Int?,
            val `39015`: Int?,
            val `39030`: Int?,
            val `39045`: Int?,
            val `39060`: Int?,
            val `39075`: Int?,
            val `39090`: Int?,
            val `39105`: Int?,
            val `39120`: Int?,
            val `39135`: Int?,
            val `39150`: Int?,
            val `39165`: Int?,
            val `39180`: Int?,
            val `39195`: Int?,
            val `39210`: Int?,
            val `39225`: Int?,
            val `39240`: Int?,
            val `39255`: Int?,
            val `39270`: Int?,
            val `39285`: Int?,
            val `39300`: Int?,
            val `39315`: Int?,
            val `39330`: Int?,
            val `39345`: Int?,
            val `39360`: Int?,
            val `39375`: Int?,
            val `39390`: Int?,
            val `39405`: Int?,
            val `39420`: Int?,
            val `39435`: Int?,
            val `39450`: Int?,
            val `39465`: Int?,
            val `39480`: Int?,
            val `39495`: Int?,
            val `39510`: Int?,
            val `39525`: Int?,
            val `39540`: Int?
        )
    }
}
