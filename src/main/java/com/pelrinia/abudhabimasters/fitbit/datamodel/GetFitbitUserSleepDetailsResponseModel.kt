/*
 * Nested immutable data classes describing a sleep-details response: a list of sleep records plus
 * an overall summary. Every property is nullable and has a default, so each class can be built
 * with no arguments, and absent fields stay null. Nothing here validates or parses, so dates and
 * times stay raw strings.
 */
package com.pelrinia.abudhabimasters.fitbit.datamodel

/**
 * The top-level fields default to an empty list and an empty SummaryX, so a caller can iterate
 * without a null check when they are omitted, though an explicit null is still allowed.
 */
data class GetFitbitUserSleepDetailsResponseModel(
    val sleep: ArrayList<Sleep>? = arrayListOf(),
    val summary: SummaryX? = SummaryX()
) {
    /**
     * Values are kept exactly as given; nothing ties minutesAsleep plus minutesAwake to timeInBed.
     */
    data class Sleep(
        val dateOfSleep: String? = null,
        val duration: Int? = null,
        val efficiency: Int? = null,
        val endTime: String? = null,
        val infoCode: Int? = null,
        val isMainSleep: Boolean? = null,
        val levels: Levels? = null,
        val logId: Long? = null,
        val logType: String? = null,
        val minutesAfterWakeup: Int? = null,
        val minutesAsleep: Int? = null,
        val minutesAwake: Int? = null,
        val minutesToFallAsleep: Int? = null,
        val startTime: String? = null,
        val timeInBed: Int? = null,
        val type: String? = null
    ) {
        /**
         * Unlike the top level, these lists default to null, so guard them before iterating.
         */
        data class Levels(
            val `data`: ArrayList<Data>? = null,
            val shortData: ArrayList<ShortData>? = null,
            val summary: Summary? = null
        ) {
            data class Data(
                val dateTime: String? = null,
                val level: String? = null,
                val seconds: Int? = null
            )

            /**
             * Same shape as Data, but a separate type, so the two lists cannot be mixed.
             */
            data class ShortData(
                val dateTime: String? = null,
                val level: String? = null,
                val seconds: Int? = null
            )

            data class Summary(
                val deep: Deep? = null,
                val light: Light? = null,
                val rem: Rem? = null,
                val wake: Wake? = null
            ) {
                data class Deep(
                    val count: Int? = null,
                    val minutes: Int? = null,
                    val thirtyDayAvgMinutes: Int? = null
                )

                data class Light(
                    val count: Int? = null,
                    val minutes: Int? = null,
                    val thirtyDayAvgMinutes: Int? = null
                )

                data class Rem(
                    val count: Int? = null,
                    val minutes: Int? = null,
                    val thirtyDayAvgMinutes: Int? = null
                )

                data class Wake(
                    val count: Int? = null,
                    val minutes: Int? = null,
                    val thirtyDayAvgMinutes: Int? = null
                )
            }
        }
    }

    /**
     * Its Stages holds one Int per stage, not the per-stage objects of Levels.Summary.
     */
    data class SummaryX(
        val stages: Stages? = null,
        val totalMinutesAsleep: Int? = null,
        val totalSleepRecords: Int? = null,
        val totalTimeInBed: Int? = null
    ) {
        data class Stages(
            val deep: Int? = null,
            val light: Int? = null,
            val rem: Int? = null,
            val wake: Int? = null
        )
    }
}
