/*
 * Rereads one exercise session by id, aggregates its duration and distance over the session's own
 * time span, and folds them into a per-day entry of
 * Constants.finalStepsDistanceHealthConnectHashMap. The key is the session's local start date, so
 * each call for a session on the same day adds to one shared entry. Callers must invoke it once
 * per session, because a repeated call for the same session counts it twice.
 */
package com.pelrinia.abudhabimasters.healthconnect

import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.pelrinia.abudhabimasters.common.utils.Constants
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

suspend fun dumpActivityDataSet(util: HealthConnectApiUtil, exercise: ExerciseSessionRecord) {
    // The time window and data origin below come from this fresh copy, not from the passed-in
    // record.
    val newItem = util.healthConnectClient
        .readRecord(ExerciseSessionRecord::class, exercise.metadata.id)
    var totalExerciseTime = 0L
    val pickTime = newItem.record.startTime
    val timeRangeFilter = TimeRangeFilter.between(newItem.record.startTime, newItem.record.endTime)
    // Limiting the data origin to the session's own source keeps overlapping records from other
    // sources out of the totals.
    val aggregateRequest = AggregateRequest(
        setOf(
            ExerciseSessionRecord.EXERCISE_DURATION_TOTAL,
            StepsRecord.COUNT_TOTAL,
            DistanceRecord.DISTANCE_TOTAL,
        ),
        timeRangeFilter,
        setOf(newItem.record.metadata.dataOrigin)
    )
    val aggregationResult = util.healthConnectClient.aggregate(aggregateRequest)

    val calendar: Calendar = Calendar.getInstance()
    // Calendar uses the device's default time zone, so a session that crosses midnight is credited
    // wholly to its start day.
    calendar.time = Date(pickTime.toEpochMilli())
    val date = calendar.time
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    val pickedDateString = formatter.format(date)
    val healthConnectStepsDistanceCompositeModel =
        Constants.finalStepsDistanceHealthConnectHashMap[pickedDateString] as HealthConnectStepsDistanceCompositeModel?
    if (healthConnectStepsDistanceCompositeModel != null) {
        // An existing day entry has this session's distance and time added to it, so sessions on
        // the same day are summed.
        healthConnectStepsDistanceCompositeModel.stepsDate = pickedDateString!!
        // For example, an entry holding 1500 m plus a 2500 m session becomes 4000 m, and a missing
        // aggregate adds 0.
        healthConnectStepsDistanceCompositeModel.stepsDistance +=
            aggregationResult[DistanceRecord.DISTANCE_TOTAL]?.inMeters?.toFloat() ?: 0F
        // Duration is in milliseconds, so a 30-minute session adds 1,800,000.
        totalExerciseTime = aggregationResult[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.toMillis() ?: 0L
        healthConnectStepsDistanceCompositeModel.stepsTime += totalExerciseTime
    } else {
        /* create a new model for this day */
        val _healthConnectStepsDistanceCompositeModel =
            HealthConnectStepsDistanceCompositeModel().apply {
                this.stepsDate = pickedDateString ?: ""
                this.stepsDistance = aggregationResult[DistanceRecord.DISTANCE_TOTAL]?.inMeters?.toFloat() ?: 0F
                this.stepsTime = aggregationResult[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.toMillis() ?: 0L
            }
        // Storing under the date key sends later sessions of that day into the first branch.
        Constants.finalStepsDistanceHealthConnectHashMap[pickedDateString ?: ""] =
            _healthConnectStepsDistanceCompositeModel
    }
}
