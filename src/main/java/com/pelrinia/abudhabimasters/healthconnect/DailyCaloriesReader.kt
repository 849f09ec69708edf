/*
 * Stores a day's total burned calories, in kilocalories as a string, on the daily model held by
 * the util. The records passed in only decide whether to query. With none, the model gets "0.0"
 * and Health Connect is not asked. Otherwise an aggregate query over the same day, sliced into
 * 24-hour buckets, supplies the total from its first bucket.
 */
package com.pelrinia.abudhabimasters.healthconnect

import android.util.Log
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.connect.client.units.Energy
import java.time.Duration
import java.time.ZonedDateTime

internal class DailyCaloriesReader(val response: ReadRecordsResponse<TotalCaloriesBurnedRecord>, val util: HealthConnectApiUtil, private val startOfDay: ZonedDateTime, private val endOfDay: ZonedDateTime) {

    /**
     * Aggregates the day's [TotalCaloriesBurnedRecord] energy and stores it in the daily model.
     */
    suspend fun read(): Int {


        println(
            "Calories = ${response.toString()}"
        )
        Log.d(
            "Status",
            "Success"
        )
        var calories = 0.0
        if (response.records.isEmpty()) {
            util.dailyHealthConnectDataModel.calories = calories.toString()
            return Log.d("Calories", calories.toString())
        }


            // This local name hides the constructor's records response, so the lookups below read
            // aggregate buckets; a start and end one day apart give a single bucket.
            val response = util.healthConnectClient.aggregateGroupByDuration(
                AggregateGroupByDurationRequest(
                    metrics = setOf(TotalCaloriesBurnedRecord.ENERGY_TOTAL),
                    timeRangeFilter = TimeRangeFilter.between(startOfDay.toLocalDateTime(), endOfDay.toLocalDateTime()),
                    timeRangeSlicer = Duration.ofHours(24)
                )
            )
            // The value is forced non-null, so a bucket without an energy total ends read() with a
            // NullPointerException.
            val caloriesValue = (response[0].result[TotalCaloriesBurnedRecord.ENERGY_TOTAL] as Energy?)?.inKilocalories!!
            println("Calories value = $caloriesValue")



        calories = (response[0].result[TotalCaloriesBurnedRecord.ENERGY_TOTAL] as Energy?)?.inKilocalories!!

        util.dailyHealthConnectDataModel.calories = calories.toString()
        // read() returns Log.d's byte count, not the calorie total.
        return Log.d("Calories", calories.toString())
    }
}
