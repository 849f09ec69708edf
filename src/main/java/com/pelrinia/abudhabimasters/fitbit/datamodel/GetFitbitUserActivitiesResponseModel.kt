/*
 * Models a list of logged activities plus paging details as nested data classes with no logic
 * beyond data-class equality, copy and toString. Every property is nullable with a null default,
 * so any subset of fields may be present and each reader must null-check.
 */
package com.pelrinia.abudhabimasters.fitbit.datamodel

/**
 * A null activities list and an empty one are distinct cases that callers must handle separately.
 */
data class GetFitbitUserActivitiesResponseModel(
    val activities: ArrayList<Activity>? = null,
    val pagination: Pagination? = null
) {
    /**
     * The distance number has no fixed unit, so read it together with distanceUnit.
     */
    data class Activity(
        val activeDuration: Int? = null,
        val activityLevel: ArrayList<ActivityLevel>? = null,
        val activityName: String? = null,
        val activityTypeId: Int? = null,
        val calories: Int? = null,
        val distance: Double? = null,
        val distanceUnit: String? = null,
        val duration: Long? = null,
        val hasActiveZoneMinutes: Boolean? = null,
        val lastModified: String? = null,
        val logId: Long? = null,
        val logType: String? = null,
        val manualValuesSpecified: ManualValuesSpecified? = null,
        val originalDuration: Int? = null,
        val originalStartTime: String? = null,
        val pace: Double? = null,
        val source: Source? = null,
        val speed: Double? = null,
        val startTime: String? = null,
        val steps: Int? = null
    ) {
        data class ActivityLevel(
            val minutes: Int? = null,
            val name: String? = null
        )

        data class ManualValuesSpecified(
            val calories: Boolean? = null,
            val distance: Boolean? = null,
            val steps: Boolean? = null
        )

        /**
         * The trackerFeatures elements are untyped, so consumers must check or cast each one.
         */
        data class Source(
            val id: String? = null,
            val name: String? = null,
            val trackerFeatures: List<Any>? = null,
            val type: String? = null,
            val url: String? = null
        )
    }

    data class Pagination(
        val afterDate: String? = null,
        val limit: Int? = null,
        val next: String? = null,
        val offset: Int? = null,
        val previous: String? = null,
        val sort: String? = null
    )
}
