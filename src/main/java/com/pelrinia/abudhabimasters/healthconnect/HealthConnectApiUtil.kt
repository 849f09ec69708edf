/*
 * Reads fitness data from Health Connect and turns it into per-day totals that the rest of the app
 * picks up through shared maps, LiveData and preferences. A request code sends the caller either
 * to a bulk history fetch or to a daily fetch. The bulk fetch rebuilds
 * Constants.fullHistoryDataHealthConnectHashMap with one entry per calendar day. The daily fetch
 * fires several separate reads for today, waits a fixed time and then posts the shared daily
 * model. Other entry points read exercise sessions for a time span, aggregate each one again on
 * its own start, end and data origin, and write activity totals or workout calories. Most work
 * runs in coroutines on the class's own IO scope, so several of them can mutate the same models
 * and preferences and the results depend on timing.
 */
package com.pelrinia.abudhabimasters.healthconnect

import android.content.Context
import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each instance owns its own coroutine scope, client handle and result models, so two instances do
 * not share daily totals.
 */
class HealthConnectApiUtil(val context: Context) {

    /**
     * Shared by every fire-and-forget method here; nothing in this class cancels it, so launched
     * reads keep running until they finish or throw.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Lazy, so the Health Connect client is only obtained the first time a read runs, not when the
     * class is constructed.
     */
    internal val healthConnectClient by lazy { HealthConnectClient.getOrCreate(context) }

    /**
     * Prints the message of an exception that escapes a coroutine launched with this handler in
     * its context; fetchHistoryData launches without it.
     */
    private val exceptionalHandler = CoroutineExceptionHandler { _, throwable ->
        println("HealthConnectApiUtil.exceptionalHandler = ${throwable.message}")
    }

    private var healthConnectPreviousDaysDataModel = DailyHealthConnectHistoryDataModel()
    /**
     * Today's totals, written by the steps, calories, distance and heart-rate reads and posted by
     * fetchDailyData; the same instance is kept and mutated in place across daily fetches.
     */
    internal var dailyHealthConnectDataModel = DailyHealthConnectHistoryDataModel()
    /**
     * Today's per-sport totals built up by parseExerciseDataSet; readDailyActivity swaps in a
     * fresh instance before each daily read so totals from an earlier fetch do not carry over.
     */
    private var dailyHealthConnectActivitySessionDataModel = HealthConnectActivitySessionDataModel()
    /**
     * Filled by dump7DaysDataSetActivity; internal so code elsewhere in the module can read the
     * collected values.
     */
    internal var healthConnectActivitySessionDataModel = HealthConnectActivitySessionDataModel()
    private var healthConnectSleepSessionDataModel = HealthConnectSleepSessionDataModel()

    /**
     * Suspends until the callback returns and rethrows whatever it throws; the result is the
     * callback's Unit.
     */
    suspend fun getHealthConnectData(onSuccess: suspend () -> Unit): Any = coroutineScope {
        onSuccess()
    }

    /**
     * Returns at once; the fetch chosen by the request code runs later on the IO scope.
     */
    fun getHealthConnectData(requestCode: HealthConnectActionRequestCode) {
        scope.launch(Dispatchers.IO + exceptionalHandler) {
            performActionForRequestCode(requestCode)
        }
    }

    /**
     * Request codes other than the two handled ones do nothing, and an exception thrown by either
     * fetch is printed here rather than propagated.
     */
    internal suspend fun performActionForRequestCode(requestCode: HealthConnectActionRequestCode) {
        try {
            when (requestCode) {
                HealthConnectActionRequestCode.READ_DATA_THIRTY_DAYS -> fetchHealthConnectHistoryData()
                HealthConnectActionRequestCode.READ_DAILIES -> fetchDailyData()
                else -> {}
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.performActionForRequestCode = ${e.message}")
        }
    }

    /**
     * The foreground check runs inside the coroutine, so it reflects the app state when the
     * coroutine starts, not when this method is called.
     */
    fun fetchHistoryData() {
        try {
            scope.launch {
                if (Utils.isAppInForeground(context)) {
                    fetchHealthConnectHistoryData()
                }
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.fetchHistoryData = ${e.message}")
        }
    }

    /**
     * Reads exercise sessions from local midnight eight days ago up to local midnight today, so
     * sessions from today are not included; with today as day D the range is D-8 00:00 to D 00:00.
     * Each non-manual session goes to dumpActivityDataSet, which launches its own coroutine, so
     * sessions are aggregated concurrently.
     */
    private fun verify7Sessions() {
        try {
            scope.launch(Dispatchers.IO + exceptionalHandler) {
                withContext(Dispatchers.Default) {
                    // truncatedTo(DAYS) on a ZonedDateTime gives midnight in the system time zone.
                    val now = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
                    val past = now.minusDays(8L).truncatedTo(ChronoUnit.DAYS)
                    val request = ReadRecordsRequest(
                        ExerciseSessionRecord::class, TimeRangeFilter.between(past.toInstant(), now.toInstant())
                    )
                    val response = healthConnectClient.readRecords(request)
                    // Manually entered sessions are skipped so only sessions recorded by an app or
                    // device are counted.
                    response.records.forEach { record ->
                        if (record.metadata.recordingMethod != Metadata.RECORDING_METHOD_MANUAL_ENTRY) {
                            dumpActivityDataSet(record)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.verify7Sessions = ${e.message}")
        }
    }

    /**
     * Each call starts its own coroutine and returns immediately; the aggregation runs on the main
     * dispatcher, so the writes into healthConnectActivitySessionDataModel happen on the main
     * thread.
     */
    internal fun dumpActivityDataSet(exercise: ExerciseSessionRecord) {
        try {
            scope.launch(Dispatchers.IO + exceptionalHandler) {
                withContext(Dispatchers.Main) {
                    dump7DaysDataSetActivity(exercise)
                }
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.dumpActivityDataSet = ${e.message}")
        }
    }

    /**
     * Aggregates one exercise session and records its distance in meters and its duration in
     * milliseconds, stored as Double, under its sport in healthConnectActivitySessionDataModel.
     */
    internal suspend fun dump7DaysDataSetActivity(exercise: ExerciseSessionRecord) {
        // Activity Time Captured....
        var walkingDistance = 0.0
        // These locals start at zero on every call, and the when below sets at most one sport's
        // pair, so each call writes at most one distance and one duration field.
        var runningDistance = 0.0
        var swimmingDistance = 0.0
        var cyclingDistance = 0.0


        var walkingDuration: Long = 0
        var swimmingDuration: Long = 0
        var cyclingDuration: Long = 0
        var runningDuration: Long = 0

        try {
            // Reads the session again by id so the aggregation uses the start and end times stored
            // for that record.
            val response = healthConnectClient.readRecord(
                ExerciseSessionRecord::class, exercise.metadata.id
            )
            val session = response.record
            val timeRange = TimeRangeFilter.between(session.startTime, session.endTime)


            val metrics = setOf(

                ExerciseSessionRecord.EXERCISE_DURATION_TOTAL,
                StepsRecord.COUNT_TOTAL,
                DistanceRecord.DISTANCE_TOTAL,
                TotalCaloriesBurnedRecord.ENERGY_TOTAL,
                HeartRateRecord.BPM_AVG,
                HeartRateRecord.BPM_MAX,
                HeartRateRecord.BPM_MIN
            )

            // Restricting the aggregate to the session's own data origin keeps data written by
            // other apps for the same time span out of this session's totals.
            val dataOriginFilter = setOf(response.record.metadata.dataOrigin)

            val aggregateRequest = AggregateRequest(metrics, timeRange, dataOriginFilter)
            val aggregateResponse = healthConnectClient.aggregate(aggregateRequest)




            // Sessions of any other exercise type leave every local at zero, so nothing is written
            // for them.
            when (exercise.exerciseType) {
                // Open-water and pool sessions are counted here as swimming.
                ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_OPEN_WATER, ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_POOL -> {
                    swimmingDistance += aggregateResponse[DistanceRecord.DISTANCE_TOTAL]?.inMeters ?: 0.0

                    swimmingDuration += aggregateResponse[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.toMillis() ?: 0

                }

                ExerciseSessionRecord.EXERCISE_TYPE_BIKING -> {
                    cyclingDistance += aggregateResponse[DistanceRecord.DISTANCE_TOTAL]?.inMeters ?: 0.0

                    cyclingDuration += aggregateResponse[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.toMillis() ?: 0

                }

                ExerciseSessionRecord.EXERCISE_TYPE_RUNNING -> {
                    runningDistance += aggregateResponse[DistanceRecord.DISTANCE_TOTAL]?.inMeters ?: 0.0

                    runningDuration += aggregateResponse[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.toMillis() ?: 0

                }

                ExerciseSessionRecord.EXERCISE_TYPE_WALKING -> {
                    walkingDistance += aggregateResponse[DistanceRecord.DISTANCE_TOTAL]?.inMeters ?: 0.0
                    walkingDuration += aggregateResponse[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.toMillis() ?: 0

                }
            }


            // Walking distance is added to the stored value, while the fields below are replaced
            // by this session's value when it is positive. Two walks of 1000 m and 500 m leave
            // walkingDistance at 1500, but rides of 10000 m and 5000 m leave cyclingDistance at
            // whichever session finished last.
            if (walkingDistance > 0) {
                healthConnectActivitySessionDataModel.walkingDistance += walkingDistance
            }
            if (swimmingDistance > 0) {
                healthConnectActivitySessionDataModel.swimmingDistance = swimmingDistance
            }
            if (cyclingDistance > 0) {
                healthConnectActivitySessionDataModel.cyclingDistance = cyclingDistance
            }
            if (runningDistance > 0) {
                healthConnectActivitySessionDataModel.runningDistance = runningDistance
            }

            // Zero or missing durations are skipped, so a session without duration data never
            // clears a value written earlier.
            if (walkingDuration > 0) {
                healthConnectActivitySessionDataModel.walkingDuration = walkingDuration.toDouble()
            }
            if (swimmingDuration > 0) {
                healthConnectActivitySessionDataModel.swimmingDuration = swimmingDuration.toDouble()
            }
            if (cyclingDuration > 0) {
                healthConnectActivitySessionDataModel.cyclingDuration = cyclingDuration.toDouble()
            }
            if (runningDuration > 0) {
                healthConnectActivitySessionDataModel.runningDuration = runningDuration.toDouble()
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.dump7DaysDataSetActivity = ${e.message}")
        }


    }

    /**
     * Rebuilds Constants.fullHistoryDataHealthConnectHashMap with one
     * DailyHealthConnectFullDataModel per whole day in the range, combining daily aggregates,
     * sleep per night and per-sport activity totals. Any failure is logged and ends the fetch.
     */
    private suspend fun fetchHealthConnectHistoryData() {
        try {
            // 30 days until the firstTimeDay30 preference is true; after that it is the
            // tracked-day count from Utils plus one, or 2 when that count is 0. A count of 4, for
            // example, gives 5 days.
            val dayCount = if (!PrefManager.getBoolean("firstTimeDay30")) {
                30
            } else if (Utils.getCountOfDayToTracked() == 0) {
                2
            } else {
                Utils.getCountOfDayToTracked() + 1
            }
            Log.e("DayCountHealthConnect", "DayCount: $dayCount,")
            // Cleared before any read, so readers see an empty map while the fetch runs, and it
            // stays empty or partly filled if a read fails.
            Constants.fullHistoryDataHealthConnectHashMap.clear()

            // Range covers whole days up to the end of yesterday
            val endTime = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).minusNanos(1L)
            // With dayCount 30 and today as day D, endTime is D-1 at 23:59:59.999999999 and
            // startTime is D-30 at 00:00, so the range is exactly 30 calendar days ending
            // yesterday.
            val startTime = endTime.minusDays(dayCount - 1L).truncatedTo(ChronoUnit.DAYS)
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

            // One result bucket per day of the range; local date-times are passed so the buckets
            // start at local midnight.
            val dailyAggregates = healthConnectClient.aggregateGroupByDuration(
                AggregateGroupByDurationRequest(
                    setOf(
                        StepsRecord.COUNT_TOTAL,
                        TotalCaloriesBurnedRecord.ENERGY_TOTAL,
                        DistanceRecord.DISTANCE_TOTAL,
                        HeartRateRecord.BPM_AVG
                    ),
                    TimeRangeFilter.between(startTime.toLocalDateTime(), endTime.toLocalDateTime()),
                    Duration.ofDays(1L)
                )
            )

            // Keyed by yyyy-MM-dd dates, and a metric missing from a bucket becomes 0.
            val stepsMap = LinkedHashMap<String, Long>()
            val caloriesMap = LinkedHashMap<String, Double>()
            val distanceMap = LinkedHashMap<String, Double>()
            val heartRateMap = LinkedHashMap<String, Long>()
            for (group in dailyAggregates) {
                // Each bucket is keyed by the local date of its start instant, the same form the
                // final loop uses to look values up.
                val date = group.startTime.atZone(ZoneId.systemDefault()).toLocalDate().format(formatter)
                stepsMap[date] = group.result[StepsRecord.COUNT_TOTAL] ?: 0L
                caloriesMap[date] = group.result[TotalCaloriesBurnedRecord.ENERGY_TOTAL]?.inKilocalories ?: 0.0
                distanceMap[date] = group.result[DistanceRecord.DISTANCE_TOTAL]?.inMeters ?: 0.0
                heartRateMap[date] = group.result[HeartRateRecord.BPM_AVG] ?: 0L
            }

            // Only sleep sessions that overlap the same whole-day range are read.
            val sleepResponse = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    SleepSessionRecord::class,
                    TimeRangeFilter.between(startTime.toInstant(), endTime.toInstant())
                )
            )
            // Sleep is counted between 21:00 of the previous day and 10:00 of the day the session ends
            val sleepMap = sleepResponse.records.mapNotNull { session ->
                val sessionStart = session.startTime.atZone(ZoneId.systemDefault())
                val sessionEnd = session.endTime.atZone(ZoneId.systemDefault())
                val endDay = sessionEnd.truncatedTo(ChronoUnit.DAYS)
                // For a session from 23:30 on day X-1 to 07:15 on day X, the window is X-1 21:00
                // to X 10:00, nothing is clipped and 27900 seconds are credited to day X.
                val windowStart = endDay.minusDays(1L).withHour(21).withMinute(0).withSecond(0)
                val windowEnd = endDay.withHour(10).withMinute(0).withSecond(0)
                val clippedStart = maxOf(sessionStart, windowStart)
                val clippedEnd = minOf(sessionEnd, windowEnd)
                // A session that lies wholly outside its window, such as a 14:00 to 15:00 nap,
                // clips to an end before its start and is dropped.
                if (clippedEnd.isAfter(clippedStart)) {
                    // Seconds from all sessions ending on the same day are summed under that date;
                    // dates outside the range are never looked up in the final loop.
                    Pair(windowEnd.toLocalDate().format(formatter), Duration.between(clippedStart, clippedEnd).seconds)
                } else {
                    null
                }
            }.groupBy { it.first }
                .mapValues { entry -> entry.value.sumOf { it.second } }

            // Same range as the daily aggregates; manual entries are dropped and sessions are
            // grouped by the local date they start on, so a session that crosses midnight counts
            // for its start day.
            val exerciseResponse = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    ExerciseSessionRecord::class,
                    TimeRangeFilter.between(startTime.toInstant(), endTime.toInstant())
                )
            )
            val exercisesByDate = exerciseResponse.records
                .filter { it.metadata.recordingMethod != Metadata.RECORDING_METHOD_MANUAL_ENTRY }
                .groupBy { it.startTime.atZone(ZoneId.systemDefault()).toLocalDate().format(formatter) }

            // For each date, every session is read again by id and aggregated on its own span and
            // data origin, two requests per session, run one after another.
            val activityMap = exercisesByDate.mapValues { entry ->
                val model = HealthConnectActivitySessionDataModel()
                for (session in entry.value) {
                    val detail = healthConnectClient.readRecord(ExerciseSessionRecord::class, session.metadata.id)
                    val aggregate = healthConnectClient.aggregate(
                        AggregateRequest(
                            setOf(ExerciseSessionRecord.EXERCISE_DURATION_TOTAL, DistanceRecord.DISTANCE_TOTAL),
                            TimeRangeFilter.between(detail.record.startTime, detail.record.endTime),
                            setOf(detail.record.metadata.dataOrigin)
                        )
                    )
                    val meters = aggregate[DistanceRecord.DISTANCE_TOTAL]?.inMeters ?: 0.0
                    // Duration.seconds drops any fractional second, so durations on this path are
                    // whole seconds, unlike the milliseconds used by the daily path.
                    val seconds = aggregate[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.seconds?.toDouble() ?: 0.0
                    when (session.exerciseType) {
                        ExerciseSessionRecord.EXERCISE_TYPE_BIKING -> {
                            model.cyclingDistance += meters
                            model.cyclingDuration += seconds
                        }

                        // Running and walking sessions count toward both totals
                        ExerciseSessionRecord.EXERCISE_TYPE_RUNNING, ExerciseSessionRecord.EXERCISE_TYPE_WALKING -> {
                            // A 5000 m run adds 5000 to both walkingDistance and runningDistance,
                            // and its duration to both durations.
                            model.walkingDistance += meters
                            model.walkingDuration += seconds
                            model.runningDistance += meters
                            model.runningDuration += seconds
                        }

                        ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_OPEN_WATER, ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_POOL -> {
                            model.swimmingDistance += meters
                            model.swimmingDuration += seconds
                        }
                    }
                }
                model
            }

            // Iterates every calendar day of the range, so a day with no data still gets an entry,
            // with "0" strings and 0.0 activity values.
            for (dayIndex in 0 until dayCount) {
                val date = startTime.plusDays(dayIndex.toLong()).toLocalDate().format(formatter)
                val dayModel = DailyHealthConnectFullDataModel()
                dayModel.currentDate = date
                // Daily totals are stored as text: steps and bpm as whole numbers, calories in
                // kilocalories, distance in meters and sleep in seconds.
                dayModel.steps = stepsMap[date]?.toString() ?: "0"
                dayModel.calories = caloriesMap[date]?.toString() ?: "0"
                dayModel.distanceInMeters = distanceMap[date]?.toString() ?: "0"
                dayModel.heartRate = heartRateMap[date]?.toString() ?: "0"
                dayModel.sleepInSeconds = sleepMap[date]?.toString() ?: "0"
                dayModel.cyclingDuration = activityMap[date]?.cyclingDuration ?: 0.0
                dayModel.cyclingDistance = activityMap[date]?.cyclingDistance ?: 0.0
                dayModel.walkingDuration = activityMap[date]?.walkingDuration ?: 0.0
                dayModel.walkingDistance = activityMap[date]?.walkingDistance ?: 0.0
                dayModel.swimmingDuration = activityMap[date]?.swimmingDuration ?: 0.0
                dayModel.swimmingDistance = activityMap[date]?.swimmingDistance ?: 0.0
                dayModel.runningDuration = activityMap[date]?.runningDuration ?: 0.0
                dayModel.runningDistance = activityMap[date]?.runningDistance ?: 0.0
                // The key is the same yyyy-MM-dd date stored in the model's currentDate.
                Constants.fullHistoryDataHealthConnectHashMap[date] = dayModel
                Log.d(
                    "HealthConnectData", """
                            Date: $date
                            Steps: ${dayModel.steps}
                            Calories: ${dayModel.calories}
                            Distance: ${dayModel.distanceInMeters} m
                            HeartRate: ${dayModel.heartRate} bpm
                            Sleep: ${dayModel.sleepInSeconds} sec
        
                            Activities:
                               Walking -> Distance: ${dayModel.walkingDistance} m, Duration: ${dayModel.walkingDuration} s
                               Running -> Distance: ${dayModel.runningDistance} m, Duration: ${dayModel.runningDuration} s
                               Cycling -> Distance: ${dayModel.cyclingDistance} m, Duration: ${dayModel.cyclingDuration} s
                               Swimming -> Distance: ${dayModel.swimmingDistance} m, Duration: ${dayModel.swimmingDuration} s """.trimIndent()
                )
            }
            Log.i("HealthConnect", "Bulk fetch done: ${Constants.fullHistoryDataHealthConnectHashMap.size} days")
        } catch (e: Exception) {
            // Only the log shows the failure; readers of the map see whatever days were stored
            // before it.
            Log.e("HealthConnect", "Error reading bulk data: ${e.message}", e)
        }
    }

    /**
     * Starts six reads for today, each of which launches its own coroutine and returns at once,
     * then waits and posts dailyHealthConnectDataModel. Only the steps, calories, distance and
     * heart-rate reads write that model; sleep goes to preferences and activity to its own
     * LiveData.
     */
    private suspend fun fetchDailyData() {
        try {
            // When the app is not in the foreground nothing is read or posted.
            if (!Utils.isAppInForeground(context)) {
                return
            }
            readDailyTotalSteps()
            readDailyTotalCalories()
            readDailyTotalDistance()
            readDailyHeartRate()
            readDailySleepSession()
            readDailyActivity()
            // Give the launched reads time to fill the daily model before posting it
            delay(7000L)
            // postValue hands over the same instance, so a read that finishes after the delay
            // still changes its fields but triggers no new post.
            Constants.dailyHealthConnectMutableLiveData.postValue(dailyHealthConnectDataModel)
        } catch (e: Exception) {
            println("HealthConnectApiUtil.fetchDailyData = ${e.message}")
        }
    }

    /**
     * Sums the step counts of all records from local midnight to now and stores the total as text
     * on the main dispatcher. An error inside the coroutine is swallowed and leaves the previous
     * steps value in place.
     */
    private fun readDailyTotalSteps() {
        try {
            scope.launch(Dispatchers.IO + exceptionalHandler) {
                try {
                    val startOfDay = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
                    val now = Instant.now()
                    val request = ReadRecordsRequest(
                        StepsRecord::class,
                        TimeRangeFilter.between(startOfDay.toInstant(), now),
                        pageSize = 2000
                    )
                    val response = healthConnectClient.readRecords(request)
                    withContext(Dispatchers.Main) {
                        // Summing an empty list gives 0, so a day without step records stores "0".
                        dailyHealthConnectDataModel.steps = response.records.sumOf { record -> record.count }.toString()
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            // This catch only sees errors raised while launching; failures inside the coroutine
            // end in the empty inner catch.
            println("HealthConnectApiUtil.readDailyTotalSteps = ${e.message}")
        }
    }

    private fun readDailyTotalCalories() {
        try {
            scope.launch(Dispatchers.IO + exceptionalHandler) {
                try {
                    val startOfDay = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
                    val now = Instant.now()
                    // Used only when there are no records, giving a fallback range from local
                    // midnight to 23:59:59 today.
                    val endOfDay = startOfDay.withHour(23).withMinute(59).withSecond(59)
                    val request = ReadRecordsRequest(
                        TotalCaloriesBurnedRecord::class,
                        TimeRangeFilter.between(
                            startOfDay.toLocalDateTime(),
                            LocalDateTime.ofInstant(now, ZoneId.systemDefault())
                        )
                    )
                    val response = healthConnectClient.readRecords(request)
                    withContext(Dispatchers.Main) {
                        // The range runs from the first record's start to the last record's end,
                        // in the default ascending order; with records 00:00 to 01:00 and 09:00 to
                        // 10:00 the aggregate covers 00:00 to 10:00.
                        val timeRange = if (response.records.isNotEmpty()) {
                            TimeRangeFilter.between(response.records.first().startTime, response.records.last().endTime)
                        } else {
                            TimeRangeFilter.between(startOfDay.toLocalDateTime(), endOfDay.toLocalDateTime())
                        }
                        // No data-origin filter is passed, so the aggregate covers records from
                        // every app in that range and is read in kilocalories.
                        val aggregateResponse = healthConnectClient.aggregate(
                            AggregateRequest(setOf(TotalCaloriesBurnedRecord.ENERGY_TOTAL), timeRange)
                        )
                        dailyHealthConnectDataModel.calories =
                            (aggregateResponse[TotalCaloriesBurnedRecord.ENERGY_TOTAL]?.inKilocalories ?: 0.0).toString()
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.readDailyTotalCalories = ${e.message}")
        }
    }

    private fun readDailyTotalDistance() {
        try {
            scope.launch(Dispatchers.IO + exceptionalHandler) {
                try {
                    val startOfDay = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
                    val now = Instant.now()
                    val request = ReadRecordsRequest(
                        DistanceRecord::class,
                        TimeRangeFilter.between(startOfDay.toInstant(), now),
                        pageSize = 2000
                    )
                    val response = healthConnectClient.readRecords(request)
                    withContext(Dispatchers.Main) {
                        // Adds up the length of every distance record in meters; with no records
                        // the text is "0.0".
                        dailyHealthConnectDataModel.distanceInMeters = response
                            .records
                            .sumOf { record ->
                                record.distance.inMeters
                            }.toString()
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.readDailyTotalDistance = ${e.message}")
        }
    }

    private fun readDailyHeartRate() {
        try {
            scope.launch(Dispatchers.IO + exceptionalHandler) {
                try {
                    val startOfDay = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
                    val now = Instant.now()
                    val request = ReadRecordsRequest(
                        HeartRateRecord::class,
                        TimeRangeFilter.between(startOfDay.toInstant(), now),
                        pageSize = 2000
                    )
                    val response = healthConnectClient.readRecords(request)
                    withContext(Dispatchers.Main) {
                        // All samples of all records are pooled, and the mean uses integer
                        // division, so samples of 70, 71 and 73 give 214 / 3 = 71; with no samples
                        // the value is "0".
                        val bpms = response.records.flatMap { record -> record.samples.map { it.beatsPerMinute } }
                        dailyHealthConnectDataModel.heartRate =
                            if (bpms.isEmpty()) "0" else (bpms.sum() / bpms.size).toString()
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.readDailyHeartRate = ${e.message}")
        }
    }

    /**
     * Clears the sleep preferences synchronously, then reads sleep sessions from 21:00 yesterday
     * to now in a coroutine. It stores the total duration in milliseconds of the most recent
     * session, together with that session's start and end. Between the reset and the coroutine's
     * writes, readers see empty values.
     */
    private fun readDailySleepSession() {
        try {
            PrefManager.putString("sleep_time", "")
            PrefManager.putString("sleep_start_time", "")
            PrefManager.putString("sleep_end_time", "")
            PrefManager.putLong("sleep_start_time_in_millie", 0L)
            PrefManager.putLong("sleep_end_time_in_millie", 0L)
            scope.launch(Dispatchers.IO + exceptionalHandler) {
                try {
                    // Sleep is read from 21:00 of the previous day until now
                    val sleepWindowStart = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
                        .minusDays(1L).withHour(21).withMinute(0).withSecond(0)
                    val now = Instant.now()
                    // Descending order puts the session with the latest start first, which is the
                    // one index 0 refers to below.
                    val request = ReadRecordsRequest(
                        SleepSessionRecord::class,
                        TimeRangeFilter.between(sleepWindowStart.toInstant(), now),
                        ascendingOrder = false,
                        pageSize = 2000
                    )
                    val response = healthConnectClient.readRecords(request)
                    val sleepTime = if (response.records.isEmpty()) {
                        "0"
                    } else {
                        // Only the most recent session is aggregated, over its own span; a missing
                        // result is stored as the text "null".
                        val timeRange = TimeRangeFilter.between(
                            response.records[0].startTime,
                            response.records[0].endTime
                        )
                        val aggregateResponse = healthConnectClient.aggregate(
                            AggregateRequest(setOf(SleepSessionRecord.SLEEP_DURATION_TOTAL), timeRange)
                        )
                        aggregateResponse[SleepSessionRecord.SLEEP_DURATION_TOTAL]?.toMillis().toString()
                    }
                    println("SleepSession = $sleepTime")

                    // With no records, only the total is stored and every other sleep preference
                    // stays as it was reset above.
                    if (response.records.isEmpty()) {
                        PrefManager.putString("sleep_time", String.format(Locale.ENGLISH, sleepTime))
                        return@launch
                    }
                    val latestSession = response.records[0]
                    // Keeps a stored start that is set and not later than the latest session's
                    // start, moving the end forward if the latest end is later; otherwise it takes
                    // the latest start. The block after this mirrors the rule for the end.
                    if (PrefManager.getLong("sleep_start_time_in_millie") != 0L &&
                        PrefManager.getLong("sleep_start_time_in_millie") <= latestSession.startTime.toEpochMilli()
                    ) {
                        if (PrefManager.getLong("sleep_end_time_in_millie") == 0L ||
                            PrefManager.getLong("sleep_end_time_in_millie") < latestSession.endTime.toEpochMilli()
                        ) {
                            PrefManager.putString("sleep_end_time", latestSession.endTime.toString())
                            PrefManager.putLong("sleep_end_time_in_millie", latestSession.endTime.toEpochMilli())
                        }
                    } else {
                        PrefManager.putString("sleep_start_time", latestSession.startTime.toString())
                        PrefManager.putLong("sleep_start_time_in_millie", latestSession.startTime.toEpochMilli())
                    }
                    // When both millisecond values are still 0 from the reset above, the first
                    // block stores the latest start and this one stores the latest end, so the
                    // pair matches the latest session.
                    if (PrefManager.getLong("sleep_end_time_in_millie") != 0L &&
                        PrefManager.getLong("sleep_end_time_in_millie") >= latestSession.endTime.toEpochMilli()
                    ) {
                        if (PrefManager.getLong("sleep_start_time_in_millie") == 0L ||
                            PrefManager.getLong("sleep_start_time_in_millie") > latestSession.startTime.toEpochMilli()
                        ) {
                            PrefManager.putString("sleep_start_time", latestSession.startTime.toString())
                            PrefManager.putLong("sleep_start_time_in_millie", latestSession.startTime.toEpochMilli())
                        }
                    } else {
                        PrefManager.putString("sleep_end_time", latestSession.endTime.toString())
                        PrefManager.putLong("sleep_end_time_in_millie", latestSession.endTime.toEpochMilli())
                    }
                    // sleepTime is passed as the format pattern itself, so a plain number passes
                    // through unchanged.
                    PrefManager.putString("sleep_time", String.format(Locale.ENGLISH, sleepTime))
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.readDailySleepSession = ${e.message}")
        }
    }

    /**
     * Clears the eight activity strings that parseExerciseDataSet fills, so sports without a
     * session today read as empty.
     */
    private fun resetActivityPreferences() {
        PrefManager.putString("walking_distance", "")
        PrefManager.putString("running_distance", "")
        PrefManager.putString("swimming_distance", "")
        PrefManager.putString("cycling_distance", "")
        PrefManager.putString("walking_time", "")
        PrefManager.putString("running_time", "")
        PrefManager.putString("cycling_time", "")
        PrefManager.putString("swimming_time", "")
    }

    /**
     * The preferences and model are reset synchronously before the launch, so the sums in
     * parseExerciseDataSet start from zero for each daily fetch.
     */
    private fun readDailyActivity() {
        try {
            resetActivityPreferences()
            dailyHealthConnectActivitySessionDataModel = HealthConnectActivitySessionDataModel()
            scope.launch(Dispatchers.IO + exceptionalHandler) {
                try {
                    val startOfDay = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
                    val now = Instant.now()
                    val request = ReadRecordsRequest(
                        ExerciseSessionRecord::class,
                        TimeRangeFilter.between(startOfDay.toInstant(), now),
                        pageSize = 2000
                    )
                    val response = healthConnectClient.readRecords(request)
                    val sessions = response.records.filter {
                        it.metadata.recordingMethod != Metadata.RECORDING_METHOD_MANUAL_ENTRY
                    }
                    // Sessions are parsed one after another in this coroutine, so their additions
                    // into the shared model do not interleave.
                    for (session in sessions) {
                        parseExerciseDataSet(session)
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.readDailyActivity = ${e.message}")
        }
    }

    /**
     * Aggregates one session and writes its type's totals into
     * `dailyHealthConnectActivitySessionDataModel` and the matching preferences. Values add to
     * the ones already there, so after several sessions of the same type the totals cover all of
     * them. The model is posted after every session.
     */
    private suspend fun parseExerciseDataSet(exercise: ExerciseSessionRecord) {
        // Activity Time Captured....
        var walkingDistance = 0.0
        // These per-session locals start at zero; only the pair for this session's sport is set
        // below, and other exercise types leave all of them at zero.
        var runningDistance = 0.0
        var swimmingDistance = 0.0
        var cyclingDistance = 0.0


        var walkingDuration: Long = 0
        var swimmingDuration: Long = 0
        var cyclingDuration: Long = 0
        var runningDuration: Long = 0

        try {
            val response = healthConnectClient.readRecord(
                ExerciseSessionRecord::class, exercise.metadata.id
            )
            val session = response.record
            val timeRange = TimeRangeFilter.between(session.startTime, session.endTime)

            // All seven metrics are aggregated in one request over the session's span, restricted
            // to the session's own data origin.
            val metrics = setOf(
                ExerciseSessionRecord.EXERCISE_DURATION_TOTAL,
                StepsRecord.COUNT_TOTAL,
                DistanceRecord.DISTANCE_TOTAL,
                TotalCaloriesBurnedRecord.ENERGY_TOTAL,
                HeartRateRecord.BPM_AVG,
                HeartRateRecord.BPM_MAX,
                HeartRateRecord.BPM_MIN
            )

            val dataOriginFilter = setOf(response.record.metadata.dataOrigin)


            val aggregateRequest = AggregateRequest(metrics, timeRange, dataOriginFilter)
            val aggregateResponse = healthConnectClient.aggregate(aggregateRequest)

            // Speed and heart-rate records from the same origin and span are stored in the
            // ExerciseSessionData as laps and heartRateSeries.
            val speedRecordRequest = ReadRecordsRequest(
                SpeedRecord::class,
                timeRange,
                dataOriginFilter = dataOriginFilter,

                )
            val speedRecordResponse = healthConnectClient.readRecords(speedRecordRequest)

            val heartRecordRequest = ReadRecordsRequest(
                HeartRateRecord::class,
                timeRange,
                dataOriginFilter = dataOriginFilter,

                )
            val heardRecordResponse = healthConnectClient.readRecords(heartRecordRequest)

            // Of this object, only totalDistance and totalActiveTime feed the totals below.
            val data = ExerciseSessionData(
                uid = exercise.metadata.id, totalActiveTime = aggregateResponse[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL], //Duration
                totalSteps = aggregateResponse[StepsRecord.COUNT_TOTAL], // Long
                totalDistance = aggregateResponse[DistanceRecord.DISTANCE_TOTAL], // Length
                totalEnergyBurned = aggregateResponse[TotalCaloriesBurnedRecord.ENERGY_TOTAL], // Energy
                minHeartRate = aggregateResponse[HeartRateRecord.BPM_MIN], // Long
                maxHeartRate = aggregateResponse[HeartRateRecord.BPM_MAX], // Long
                avgHeartRate = aggregateResponse[HeartRateRecord.BPM_AVG], // Long
                heartRateSeries = heardRecordResponse.records,
                laps = speedRecordResponse.records,
                exerciseType = exercise.exerciseType
            )



            when (exercise.exerciseType) {
                ExerciseSessionRecord.EXERCISE_TYPE_BIKING -> {
                    cyclingDistance += data.totalDistance?.inMeters ?: 0.0
                    cyclingDuration += data.totalActiveTime?.toMillis() ?: 0
                }

                // Running and walking sessions count toward both totals
                ExerciseSessionRecord.EXERCISE_TYPE_RUNNING, ExerciseSessionRecord.EXERCISE_TYPE_WALKING -> {

                    // A 3000 m walk adds 3000 to both walkingDistance and runningDistance.
                    walkingDistance += data.totalDistance?.inMeters ?: 0.0
                    walkingDuration += data.totalActiveTime?.toMillis() ?: 0

                    runningDistance += data.totalDistance?.inMeters ?: 0.0
                    runningDuration += data.totalActiveTime?.toMillis() ?: 0

                }

                ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_OPEN_WATER, ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_POOL -> {
                    swimmingDistance += data.totalDistance?.inMeters ?: 0.0
                    swimmingDuration += data.totalActiveTime?.toMillis() ?: 0
                }
            }


            // Each positive distance in meters is added to today's running total, and the
            // preference gets the new total; walks of 1200 m and 800 m leave walking_distance at
            // "2000.0".
            if (walkingDistance > 0) {
                dailyHealthConnectActivitySessionDataModel.walkingDistance += walkingDistance
                PrefManager.putString("walking_distance", String.format(Locale.ENGLISH, dailyHealthConnectActivitySessionDataModel.walkingDistance.toString()))
            }
            if (swimmingDistance > 0) {
                dailyHealthConnectActivitySessionDataModel.swimmingDistance += swimmingDistance
                PrefManager.putString("swimming_distance", String.format(Locale.ENGLISH, dailyHealthConnectActivitySessionDataModel.swimmingDistance.toString()))
            }
            if (cyclingDistance > 0) {
                dailyHealthConnectActivitySessionDataModel.cyclingDistance += cyclingDistance
                PrefManager.putString("cycling_distance", String.format(Locale.ENGLISH, dailyHealthConnectActivitySessionDataModel.cyclingDistance.toString()))
            }
            if (runningDistance > 0) {
                dailyHealthConnectActivitySessionDataModel.runningDistance += runningDistance
                PrefManager.putString("running_distance", String.format(Locale.ENGLISH, dailyHealthConnectActivitySessionDataModel.runningDistance.toString()))
            }



            // Durations are summed in milliseconds; the preference holds that running total passed
            // through Utils.convertMilliSecondsInSeconds, while the log shows only this session's
            // share.
            if (walkingDuration > 0) {
                dailyHealthConnectActivitySessionDataModel.walkingDuration += walkingDuration.toDouble()
                PrefManager.putString("walking_time", String.format(Locale.ENGLISH, Utils.convertMilliSecondsInSeconds(dailyHealthConnectActivitySessionDataModel.walkingDuration.toLong()).toString()))
                Log.i(TAG, "\n \t Activity Time in Seconds: Walking : ${Utils.convertMilliSecondsInSeconds(walkingDuration)}")
            }

            if (swimmingDuration > 0) {
                dailyHealthConnectActivitySessionDataModel.swimmingDuration += swimmingDuration.toDouble()
                PrefManager.putString("swimming_time", String.format(Locale.ENGLISH, Utils.convertMilliSecondsInSeconds(dailyHealthConnectActivitySessionDataModel.swimmingDuration.toLong()).toString()))
                Log.i(TAG, "\n \t Activity Time in Seconds: Swimming : ${Utils.convertMilliSecondsInSeconds(swimmingDuration)}")
            }

            if (cyclingDuration > 0) {
                dailyHealthConnectActivitySessionDataModel.cyclingDuration += cyclingDuration.toDouble()
                PrefManager.putString("cycling_time", String.format(Locale.ENGLISH, Utils.convertMilliSecondsInSeconds(dailyHealthConnectActivitySessionDataModel.cyclingDuration.toLong()).toString()))
                Log.i(TAG, "\n \t Activity Time in Seconds: Cycling : ${Utils.convertMilliSecondsInSeconds(cyclingDuration)}")
            }
            if (runningDuration > 0) {
                dailyHealthConnectActivitySessionDataModel.runningDuration += runningDuration.toDouble()
                PrefManager.putString("running_time", String.format(Locale.ENGLISH, Utils.convertMilliSecondsInSeconds(dailyHealthConnectActivitySessionDataModel.runningDuration.toLong()).toString()))
                Log.i(TAG, "\n \t Activity Time in Seconds: Running : ${Utils.convertMilliSecondsInSeconds(runningDuration)}")
            }

            // Posted after every session, so observers can see partial totals while later sessions
            // are still being parsed.
            Constants.dailyActivityHealthConnectMutableLiveData.postValue(dailyHealthConnectActivitySessionDataModel)
        } catch (e: Exception) {
            println("HealthConnectApiUtil.parseExerciseDataSet = ${e.message}")
        }


    }

    /**
     * Generic read of one record type over a time range; an empty origin filter means records from
     * every app are returned.
     */
    private suspend inline fun <reified T : Record> readData(
        timeRangeFilter: TimeRangeFilter,
        dataOriginFilter: Set<DataOrigin> = emptySet()
    ): List<T> {
        val request = ReadRecordsRequest(
            recordType = T::class,
            timeRangeFilter = timeRangeFilter,
            dataOriginFilter = dataOriginFilter
        )
        return healthConnectClient.readRecords(request).records
    }

    /**
     * Reads exercise sessions between two epoch-millisecond timestamps and hands the non-manual
     * ones to parseHistoryDataByTimeStamp one by one.
     */
    fun readHistoryDataByTimeStamp(fromTimeStamp: Long, toTimeStamp: Long) {
        try {
            scope.launch(Dispatchers.IO + exceptionalHandler) {
                val request = ReadRecordsRequest(
                    ExerciseSessionRecord::class, TimeRangeFilter.between(
                        Instant.ofEpochMilli(fromTimeStamp), Instant.ofEpochMilli(toTimeStamp)
                    )
                )
                val response = healthConnectClient.readRecords(request)
                val filteredRecords = response.records.filter {
                    it.metadata.recordingMethod != Metadata.RECORDING_METHOD_MANUAL_ENTRY
                }
                filteredRecords.forEach { record ->
                    parseHistoryDataByTimeStamp(record)
                }
            }
        } catch (e: Exception) {
            println("HealthConnectApiUtil.readHistoryDataByTimeStamp = ${e.message}")
        }
    }

    /**
     * Aggregates calories for one session over its own span and data origin and stores them in
     * kilocalories under WORKOUT_calories. Every session writes the same key, so after
     * readHistoryDataByTimeStamp finishes, the key holds the value from the last session
     * processed.
     */
    internal suspend fun parseHistoryDataByTimeStamp(exercise: ExerciseSessionRecord) {
        try {
            val response = healthConnectClient.readRecord(
                ExerciseSessionRecord::class, exercise.metadata.id
            )
            val session = response.record
            val timeRange = TimeRangeFilter.between(session.startTime, session.endTime)

            val metrics = setOf(
                TotalCaloriesBurnedRecord.ENERGY_TOTAL,
                HeartRateRecord.BPM_AVG
            )

            val dataOriginFilter = setOf(response.record.metadata.dataOrigin)

            val aggregateRequest = AggregateRequest(metrics, timeRange, dataOriginFilter)
            val aggregateResponse = healthConnectClient.aggregate(aggregateRequest)

            // A missing energy aggregate becomes the text "null".
            val calories = aggregateResponse[TotalCaloriesBurnedRecord.ENERGY_TOTAL]?.inKilocalories.toString()
            PrefManager.putString("WORKOUT_calories", String.format(Locale.ENGLISH, calories))

        } catch (e: Exception) {
            println("HealthConnectApiUtil.parseHistoryDataByTimeStamp = ${e.message}")
        }
    }

    companion object {
        const val TAG = "HealthConnectApiUtil"

        /**
         * Gives the same result as calling the constructor; every call builds a separate instance
         * with its own scope and models.
         */
        fun newInstance(context: Context): HealthConnectApiUtil {
            return HealthConnectApiUtil(context)
        }
    }
}
