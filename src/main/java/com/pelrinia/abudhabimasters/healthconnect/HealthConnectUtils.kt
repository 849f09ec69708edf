/*
 * Two flows share the same reading helpers. getTodayAggregateData aggregates calories and distance
 * from local midnight to now and sums today's cycling and swimming into mutable fields. The
 * past-day readers take a window from pastDaysRange, group records by local day with dayOf, then
 * clear and refill the matching map in HealthConnectConstants before calling back. Exercise totals
 * pass through readExerciseSessions, which keeps the wanted types and drops manual entries, and
 * then sumPerDay, which runs one aggregate per session. Each failure is caught, logged and passed
 * to the error callback, and the success callback is then skipped.
 */
package com.pelrinia.abudhabimasters.healthconnect

import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Health Connect reads for the sync worker: today's totals, and past days' sleep, cycling and
 * swimming. Days are "yyyy-MM-dd" in the device zone, distances metres and durations seconds.
 */
object HealthConnectUtils {

    private const val TAG = "HealthConnectUtils"

    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale, so day keys from every
     * reader match.
     */
    private val dayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * Backing field for healthConnectClient; a client set through the setter is used instead of
     * one made here.
     */
    private var client: HealthConnectClient? = null

    /**
     * Made from the application context on first use, unless one was set before.
     */
    var healthConnectClient: HealthConnectClient
        get() = client ?: HealthConnectClient.getOrCreate(MyApplication.getInstance()).also { client = it }
        set(value) {
            client = value
        }

    // Today's cycling and swimming sessions, as getTodayAggregateData last read them.
    var cyclingDistance = 0.0
    var cyclingDuration = 0L
    var swimmingDistance = 0.0
    var swimmingDuration = 0L

    /**
     * Today's calories (kcal) and distance (metres) from local midnight to now, and today's
     * cycling and swimming into the fields above. onResult gets the error and a null model when a
     * read fails.
     */
    suspend fun getTodayAggregateData(onResult: (Exception?, DailyHealthConnectHistoryDataModel?) -> Unit) {
        val model: DailyHealthConnectHistoryDataModel
        try {
            // Truncating a ZonedDateTime to days gives midnight in the device zone; for example,
            // 14:35 becomes 00:00 of the same day.
            val startOfDay = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
            val now = Instant.now()
            val aggregate = healthConnectClient.aggregate(
                AggregateRequest(
                    setOf(TotalCaloriesBurnedRecord.ENERGY_TOTAL, DistanceRecord.DISTANCE_TOTAL),
                    TimeRangeFilter.between(startOfDay.toInstant(), now)
                )
            )
            // A missing aggregate becomes 0.0 and is sent as text, so a day with no calories gives
            // "0.0".
            model = DailyHealthConnectHistoryDataModel(
                calories = (aggregate[TotalCaloriesBurnedRecord.ENERGY_TOTAL]?.inKilocalories ?: 0.0).toString(),
                distanceInMeters = (aggregate[DistanceRecord.DISTANCE_TOTAL]?.inMeters ?: 0.0).toString(),
                currentDate = startOfDay.format(dayFormatter)
            )

            // Both reads use the same window as the aggregate above, so today's totals cover one
            // span.
            val cycling = readExerciseDays(healthConnectClient, startOfDay.toInstant(), now, CYCLING_TYPES)
            val swimming = readExerciseDays(healthConnectClient, startOfDay.toInstant(), now, SWIMMING_TYPES)
            // Assigned only after both reads succeed, so a failure leaves all four fields at their
            // previous values; the sum covers every day key the reads return.
            cyclingDistance = cycling.values.sumOf { it.first }
            cyclingDuration = cycling.values.sumOf { it.second }
            swimmingDistance = swimming.values.sumOf { it.first }
            swimmingDuration = swimming.values.sumOf { it.second }
        } catch (e: Exception) {
            Log.e(TAG, "getTodayAggregateData: ${e.message}")
            onResult(e, null)
            return
        }
        // Called outside the try, so an exception thrown by the callback is not reported again as
        // a read failure.
        onResult(null, model)
    }

    /**
     * Past days' sleep, summed per day of each session's end, into
     * HealthConnectConstants.sleepSessionHashHealthConnectMap, which onSuccess then gets.
     */
    suspend fun getPastSleepDataFromHealthConnect(
        client: HealthConnectClient,
        onError: (Exception) -> Unit,
        onSuccess: (Map<String, HealthConnectSleepSessionDataModel>) -> Unit
    ) {
        try {
            val (start, end) = pastDaysRange()
            val records = client.readRecords(
                ReadRecordsRequest(SleepSessionRecord::class, TimeRangeFilter.between(start, end))
            ).records
            val seconds = LinkedHashMap<String, Long>()
            records.forEach { record ->
                val date = dayOf(record.endTime)
                // Keyed by the end day, so a night from 23:00 to 07:00 adds 28800 seconds to the
                // day it ends.
                seconds[date] = (seconds[date] ?: 0L) + Duration.between(record.startTime, record.endTime).seconds
            }
            // Cleared only after the read succeeds, so a failed read leaves the previous days in
            // the map.
            HealthConnectConstants.sleepSessionHashHealthConnectMap.clear()
            seconds.forEach { (date, total) ->
                HealthConnectConstants.sleepSessionHashHealthConnectMap[date] =
                    HealthConnectSleepSessionDataModel(sleepInSeconds = total.toString(), currentDate = date)
            }
        } catch (e: Exception) {
            Log.e(TAG, "getPastSleepDataFromHealthConnect: ${e.message}")
            onError(e)
            return
        }
        // onSuccess gets the shared map itself, so the next read clears and refills what the
        // caller holds.
        onSuccess(HealthConnectConstants.sleepSessionHashHealthConnectMap)
    }

    /**
     * Past days' cycling sessions (manual entries left out), per day of their start, into
     * HealthConnectConstants.exerciseSessionHashHealthConnectMap with type "cycling"; onSuccess
     * gets the sessions read.
     */
    suspend fun getPastCyclingDataFromHealthConnect(
        healthConnectClient: HealthConnectClient,
        onError: (Exception) -> Unit,
        onSuccess: (List<ExerciseSessionRecord>) -> Unit
    ) {
        getPastExerciseData(healthConnectClient, CYCLING_TYPES, "cycling", onError, onSuccess)
    }

    /**
     * As getPastCyclingDataFromHealthConnect, for swimming (pool and open water).
     */
    suspend fun getPastSwimmingDataFromHealthConnect(
        healthConnectClient: HealthConnectClient,
        onError: (Exception) -> Unit,
        onSuccess: (List<ExerciseSessionRecord>) -> Unit
    ) {
        getPastExerciseData(healthConnectClient, SWIMMING_TYPES, "swimming", onError, onSuccess)
    }

    /**
     * Only EXERCISE_TYPE_BIKING counts as cycling, so stationary biking, a separate type, is left
     * out.
     */
    private val CYCLING_TYPES = setOf(ExerciseSessionRecord.EXERCISE_TYPE_BIKING)

    private val SWIMMING_TYPES = setOf(
        ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_POOL,
        ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_OPEN_WATER
    )

    private suspend fun getPastExerciseData(
        client: HealthConnectClient,
        exerciseTypes: Set<Int>,
        type: String,
        onError: (Exception) -> Unit,
        onSuccess: (List<ExerciseSessionRecord>) -> Unit
    ) {
        val sessions: List<ExerciseSessionRecord>
        try {
            val (start, end) = pastDaysRange()
            sessions = readExerciseSessions(client, start, end, exerciseTypes)
            val days = sumPerDay(client, sessions)
            // The cycling and swimming reads clear and refill this same map, so after both calls
            // it holds only the later call's type.
            HealthConnectConstants.exerciseSessionHashHealthConnectMap.clear()
            days.forEach { (date, totals) ->
                val model = HealthConnectExerciseSessionDataModel(type = type, currentDate = date)
                // The type string picks which fields get the totals; any value other than
                // "cycling" fills the swimming fields.
                if (type == "cycling") {
                    model.cyclingDistance = totals.first
                    model.cyclingDuration = totals.second.toDouble()
                } else {
                    model.swimmingDistance = totals.first
                    model.swimmingDuration = totals.second.toDouble()
                }
                HealthConnectConstants.exerciseSessionHashHealthConnectMap[date] = model
            }
        } catch (e: Exception) {
            Log.e(TAG, "getPastExerciseData $type: ${e.message}")
            onError(e)
            return
        }
        // onSuccess gets the raw sessions, not the per-day totals, which callers read from the
        // shared map.
        onSuccess(sessions)
    }

    /**
     * Same day count as the other trackers: 30 until the first history send, then the days since
     * the last sync plus one, or 2. The range ends at today's local midnight.
     */
    private fun pastDaysRange(): Pair<Instant, Instant> {
        // With firstTimeDay30 unset the window is 30 days; once it is set, a count of 0 gives 2
        // days and a count of 4 gives 5.
        val dayCount = if (!PrefManager.getBoolean("firstTimeDay30")) {
            30
        } else if (Utils.getCountOfDayToTracked() == 0) {
            2
        } else {
            Utils.getCountOfDayToTracked() + 1
        }
        val end = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
        // The window ends at today's midnight, so today is excluded; 2 days covers yesterday and
        // the day before.
        return Pair(end.minusDays(dayCount.toLong()).toInstant(), end.toInstant())
    }

    private suspend fun readExerciseSessions(
        client: HealthConnectClient,
        start: Instant,
        end: Instant,
        exerciseTypes: Set<Int>
    ): List<ExerciseSessionRecord> {
        return client.readRecords(
            ReadRecordsRequest(ExerciseSessionRecord::class, TimeRangeFilter.between(start, end))
        ).records.filter {
            // Every session in the window is read, then this filter keeps the wanted types and
            // drops manual entries.
            it.exerciseType in exerciseTypes &&
                    it.metadata.recordingMethod != Metadata.RECORDING_METHOD_MANUAL_ENTRY
        }
    }

    private suspend fun readExerciseDays(
        client: HealthConnectClient,
        start: Instant,
        end: Instant,
        exerciseTypes: Set<Int>
    ): Map<String, Pair<Double, Long>> {
        return sumPerDay(client, readExerciseSessions(client, start, end, exerciseTypes))
    }

    /**
     * Distance over each session's span from the app that recorded it, and its active time
     * (the session's length when Health Connect has no total), summed per day of the start.
     */
    private suspend fun sumPerDay(
        client: HealthConnectClient,
        sessions: List<ExerciseSessionRecord>
    ): Map<String, Pair<Double, Long>> {
        val days = LinkedHashMap<String, Pair<Double, Long>>()
        // Each session gets its own aggregate, limited to the app that recorded it, so distance
        // another app logged over the same span is not added in.
        sessions.forEach { session ->
            val aggregate = client.aggregate(
                AggregateRequest(
                    setOf(DistanceRecord.DISTANCE_TOTAL, ExerciseSessionRecord.EXERCISE_DURATION_TOTAL),
                    TimeRangeFilter.between(session.startTime, session.endTime),
                    setOf(session.metadata.dataOrigin)
                )
            )
            val distance = aggregate[DistanceRecord.DISTANCE_TOTAL]?.inMeters ?: 0.0
            // When no duration total comes back, the session's length is used; 07:00 to 07:45
            // gives 2700 seconds.
            val seconds = (aggregate[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]
                ?: Duration.between(session.startTime, session.endTime)).seconds
            // Keyed by the start day, whereas sleep uses the end day.
            val date = dayOf(session.startTime)
            val (dayDistance, daySeconds) = days[date] ?: Pair(0.0, 0L)
            days[date] = Pair(dayDistance + distance, daySeconds + seconds)
        }
        return days
    }

    private fun dayOf(instant: Instant): String {
        // Uses the device's current zone, so the same instant can fall on a different day key if
        // the zone changes between syncs.
        return instant.atZone(ZoneId.systemDefault()).toLocalDate().format(dayFormatter)
    }
}
