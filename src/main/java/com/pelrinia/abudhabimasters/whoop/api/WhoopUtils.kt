/*
 * Refreshes the Whoop access token, then on an IO coroutine rebuilds the shared per-day map in
 * WhoopConstants for the tracked window, merges Health Connect steps and distance into it when
 * permitted, and requests Whoop workout, sleep and cycle data for one UTC range. The three
 * response handlers fold records into that map by local calendar date and skip any record whose
 * date has no pre-created entry. After the three fetch calls, today's entry is written to
 * preferences and posted to a LiveData, and onSuccess runs. isHealthConnectAvailable is shared
 * state: startWhoopApiCalls sets it before the workout handler reads it to choose where total
 * distance comes from.
 */
package com.pelrinia.abudhabimasters.whoop.api

import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.getRoundToTwoDecimal
import com.pelrinia.abudhabimasters.whoop.WhoopConstants
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopAccessTokenResponseModel
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopCycleRecord
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopSleepRecord
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopUserData
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopWorkoutRecord
import io.sentry.android.core.SentryLogcatAdapter
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object WhoopUtils {
    private const val TAG = "WhoopUtils"
    /**
     * Resolved lazily on first use; here it only supplies the Context that Health Connect needs.
     */
    val application by lazy { MyApplication.getInstance() }

    /**
     * The whole body runs only inside the token-refresh callback, on a new IO coroutine. onSuccess
     * runs at the end of that coroutine even when the Health Connect step has failed.
     */
    fun startWhoopApiCalls(onSuccess : suspend () -> Unit) {

        WhoopApi.getWhoopRefreshAccessToken {
            CoroutineScope(Dispatchers.IO).launch {

                // Until the firstTimeDay30 preference is true this is a 30-day backfill. A tracked
                // count of 0 gives 2, and any other count gets one extra day, so 5 gives 6. The
                // flag is not set in this code.
                val dayCountForData = when {
                    PrefManager.getBoolean("firstTimeDay30").not() -> 30
                    Utils.getCountOfDayToTracked() == 0 -> 2
                    else -> Utils.getCountOfDayToTracked() + 1
                }
                Log.i("WHOOP", "startWhoopApiCalls: Day count to be tracked is $dayCountForData")
                // The map is cleared first so that days from an earlier run that fall outside the
                // new window do not linger. The loop is inclusive, so a dayCountForData of 30
                // creates 31 keys (i = 0 through 30).
                WhoopConstants.finalWhoopDataHashMap.clear()
                for (i in 0..dayCountForData) {
                    val (tillAlarmAndCurrent, _) = Utils.getStartEndDateFromTillToday(i)
                    WhoopConstants.finalWhoopDataHashMap[tillAlarmAndCurrent] = WhoopUserData()
                    Log.i("WhoopUtils DateKey", "Initialized data for date: $tillAlarmAndCurrent")
                }
                // The Whoop range runs from dayCountForData days back to the current UTC instant,
                // formatted as ISO text.
                val startDateUtc = WhoopApi.getDateDaysAgoInUtc(dayCountForData)
                val endDateUtc = ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_INSTANT)

                Log.i("WhoopUtils", "start Date utc : $startDateUtc, end date utc : $endDateUtc")

                try {
                    val healthConnectClient = HealthConnectClient.getOrCreate(application.applicationContext)
                    val granted = healthConnectClient.permissionController.getGrantedPermissions()

                    // Both the steps and the distance permissions must be granted. A partial grant
                    // takes the else path.
                    if (granted.containsAll(Utils.healthConnectStepsAndDistancePermission)) {
                        // This flag is set before the Whoop fetches because the workout handler
                        // reads it to pick the distance source.
                        isHealthConnectAvailable = true
                        val (stepsMap, distanceMap) = fetchHealthConnectStepsAndDistance(healthConnectClient, dayCountForData)

                        // The safe call drops Health Connect dates that have no initialized key,
                        // so only days already in the map are filled. Values are overwritten, not
                        // added.
                        stepsMap.forEach { (date, steps) ->
                            WhoopConstants.finalWhoopDataHashMap[date]?.steps = steps
                        }

                        // distanceInMeters from Health Connect is left untouched by the workout
                        // handler while the flag is true.
                        distanceMap.forEach { (date, distanceMeters) ->
                            WhoopConstants.finalWhoopDataHashMap[date]?.distanceInMeters = distanceMeters
                        }

                        Log.i("WhoopUtils", "Merged Health Connect steps & distance into Whoop map")
                    } else {
                        isHealthConnectAvailable = false
                        SentryLogcatAdapter.w("WhoopUtils", "Health Connect permissions not granted — skipping sync")
                    }
                } catch (e: Exception) {
                    // Any exception from the client or the permission check clears the flag, so
                    // workout distances then fall back to Whoop walk and run totals.
                    SentryLogcatAdapter.e("WhoopUtils", "Failed to fetch Health Connect data", e)
                    isHealthConnectAvailable = false
                }

                // Each of the three handlers rebuilds a day entry with copy and changes only its
                // own fields, so values set earlier for other fields carry over.
                WhoopApi.fetchWhoopWorkoutData(
                    startDateUtc,
                    endDateUtc,
                )
                WhoopApi.fetchWhoopSleepData(
                    startDateUtc,
                    endDateUtc,
                )
                WhoopApi.fetchWhoopCycleData(
                    startDateUtc,
                    endDateUtc,
                )
                // Today's key is the device's local calendar date. When no entry exists under it, preferences
                // and LiveData are left unchanged.
                val todayDateKey = ZonedDateTime.now(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_LOCAL_DATE)

                val currentHealthData = WhoopConstants.finalWhoopDataHashMap[todayDateKey]

                if (currentHealthData != null) {
                    saveWhoopCurrentDayDataInPreference(currentHealthData)
                    Log.i("WhoopUtils", "Updated Current LiveData and Prefs with data for: ${currentHealthData.currentDate}")
                } else {
                    SentryLogcatAdapter.w("WhoopUtils", "Could not find today's data in HashMap ($todayDateKey) after processing workout records.")
                }

                WhoopApi.logAllWhoopData()
                onSuccess()
            }
        }
    }

    /**
     * Tokens are stored exactly as received. A null refresh token becomes an empty string, and
     * expires_in is saved as the raw value with no current time added.
     */
    fun whoopAccessTokenResponseReceived(response: WhoopAccessTokenResponseModel){
        PrefManager.putString("whoop_access_token", response.access_token)
        PrefManager.putString("whoop_refresh_token", response.refresh_token?:"")
        PrefManager.putLong("whoop_access_token_expiry_time", response.expires_in)
    }

    fun whoopWorkoutActivityResponseReceived(responseRecords : List<WhoopWorkoutRecord>){
        for (record in responseRecords) {
            // Records without a score or a start time cannot be dated or measured, so they are
            // skipped.
            if (record.score == null || record.start.isNullOrEmpty()) {
                SentryLogcatAdapter.w("WhoopUtils", "Skipping workout record due to missing score or start time.")
                continue
            }
            val dateKey = formatActivityDate(record.start)
            // A record with no sport name is skipped entirely, so neither its date nor its
            // distance is touched.
            val sportName = record.sportName?.lowercase(Locale.ENGLISH) ?: continue
            val distanceMeters = record.score.distanceMeter ?: 0.0
            // Null zones are ignored and the rest are summed. Zones of 60000, 120000 and null give
            // 180000 ms, which is 180 s. A missing zoneDurations block counts as 0.
            val totalDurationMillis = record.score.zoneDurations?.let { zoneDurations ->
                listOfNotNull(
                    zoneDurations.zoneZeroMilli, zoneDurations.zoneOneMilli,
                    zoneDurations.zoneTwoMilli, zoneDurations.zoneThreeMilli,
                    zoneDurations.zoneFourMilli, zoneDurations.zoneFiveMilli
                ).sum()
            } ?: 0L
            // Integer division truncates, so 1999 ms becomes 1 s.
            val durationSeconds = totalDurationMillis / 1000
            val dailyDataMap = WhoopConstants.finalWhoopDataHashMap
            // The entry is read back from the map for each record, so several workouts on the same
            // day add up.
            val currentDailyData = dailyDataMap[dateKey]
            if (currentDailyData == null) {
                SentryLogcatAdapter.w("WhoopUtils", "Workout found for date $dateKey but no matching date key was initialized in HashMap. Skipping update.")
                continue
            }
            var updatedDailyData = currentDailyData.copy()
            // Unlisted sports add nothing to any total, but they still stamp currentDate and,
            // without Health Connect, still recompute distanceInMeters.
            when (sportName) {
                "walking", "hiking/rucking" -> {
                    updatedDailyData.walkDistanceInMeters += distanceMeters
                    updatedDailyData.walkDurationInSeconds += durationSeconds
                }
                "running" -> {
                    updatedDailyData.runDistanceInMeters += distanceMeters
                    updatedDailyData.runDurationInSeconds += durationSeconds
                }
                "cycling", "mountain biking", "spin", "assault bike" -> {
                    updatedDailyData.cycleDistanceInMeters += distanceMeters
                    updatedDailyData.cycleDurationInSeconds += durationSeconds
                }
                "swimming" -> {
                    updatedDailyData.swimDistanceInMeters += distanceMeters
                    updatedDailyData.swimDurationInSeconds += durationSeconds
                }
                else -> {
                }
            }
            // Without Health Connect, total distance falls back to Whoop walk and run distances
            if (!isHealthConnectAvailable) {
                // Cycling and swimming are left out of the total. Walk 1200 m plus run 3000 m
                // gives 4200 m.
                updatedDailyData.distanceInMeters = updatedDailyData.runDistanceInMeters + updatedDailyData.walkDistanceInMeters
            }
            updatedDailyData.currentDate = dateKey
            dailyDataMap[dateKey] = updatedDailyData
        }

        Log.i("WhoopUtils", "Finished processing all workout records. Total unique days updated: ${WhoopConstants.finalWhoopDataHashMap.size}")
    }

    fun whoopSleepActivityResponseReceived(sleepRecords : List<WhoopSleepRecord>){
        for (record in sleepRecords) {
            // The stage summary and both ends of the sleep window are required. Only end is used
            // for the date, but start must still be present.
            if (record.score?.stageSummary == null || record.end.isNullOrEmpty() || record.start.isNullOrEmpty()) {
                SentryLogcatAdapter.w("WhoopUtils", "Skipping sleep record due to missing time or stage summary.")
                continue
            }
            // Keying by the end time puts a night that crosses midnight on the morning's date.
            val dateKey = formatActivityDate(record.end)

            val respiratoryRate = record.score.respiratoryRate?.getRoundToTwoDecimal()
            val sleepSummary = record.score.stageSummary
            val inBedTimeInSeconds = sleepSummary.totalInBedTimeMilli?.div(1000)
            // Sleep time is light plus slow-wave plus REM, so awake time is excluded, while in-bed
            // time comes separately. For 10,800,000 + 5,400,000 + 5,400,000 ms the result is
            // 21,600 s.
            val sleepDurationInSeconds = listOfNotNull(
                sleepSummary.totalLightSleepTimeMilli,
                sleepSummary.totalSlowWaveSleepTimeMilli,
                sleepSummary.totalRemSleepTimeMilli
            ).sum().div(1000)

            val dailyDataMap = WhoopConstants.finalWhoopDataHashMap
            val currentDailyData = dailyDataMap[dateKey]

            if (currentDailyData == null) {
                SentryLogcatAdapter.w("WhoopUtils", "Sleep record found for date $dateKey but no matching date key initialized. Skipping update.")
                continue
            }

            // These values replace rather than add, so when two sleep records end on the same date
            // the later one in the list wins. A null respiratory rate keeps the earlier breathing
            // value, and a null in-bed time becomes 0.
            val updatedDailyData = currentDailyData.copy(
                breathing = respiratoryRate?.toString() ?: currentDailyData.breathing,
                sleepInSeconds = sleepDurationInSeconds,
                inBedSleepSeconds = inBedTimeInSeconds ?: 0,
                currentDate = dateKey
            )

            dailyDataMap[dateKey] = updatedDailyData
        }
        Log.i("WhoopUtils", "Finished processing all sleep records. Total unique days updated: ${WhoopConstants.finalWhoopDataHashMap.size}")
    }

    fun whoopCycleActivityResponseReceived(cycleRecords : List<WhoopCycleRecord>){
        for (record in cycleRecords) {
            if (record.score == null || record.start.isNullOrEmpty()) {
                SentryLogcatAdapter.w("WhoopUtils", "Skipping cycle record due to missing score or start time.")
                continue
            }
            val dateKey = formatActivityDate(record.start)
            // Missing kilojoules count as 0.0, which yields "0" calories, and a missing average
            // heart rate yields "0".
            val kilojoule = record.score.kilojoule ?: 0.0
            val heartRate = record.score.averageHeartRate ?: 0
            // Calories are kilojoules divided by 4.184 with no decimals: 8368 kJ gives "2000" and
            // 10000 kJ gives "2390". Locale.ENGLISH keeps ASCII digits in the text.
            val calories = String.format(Locale.ENGLISH, "%.0f", kilojoule / 4.184)


            val dailyDataMap = WhoopConstants.finalWhoopDataHashMap
            val currentDailyData = dailyDataMap[dateKey]

            if (currentDailyData == null) {
                SentryLogcatAdapter.w("WhoopUtils", "Cycle record found for date $dateKey but no matching date key initialized. Skipping update.")
                continue
            }

            // These values overwrite the entry, so the last cycle record starting on a given date
            // sets that day's heart rate and calories.
            val updatedDailyData = currentDailyData.copy(
                heartRate = heartRate.toString(),
                calories = calories,
                currentDate = dateKey
            )

            dailyDataMap[dateKey] = updatedDailyData
        }
        Log.i("WhoopUtils", "Finished processing all cycle records.")
    }

    /**
     * Every numeric value is stored as its toString text. Breathing, heart rate and calories are
     * already strings and are stored as they are.
     */
    private fun saveWhoopCurrentDayDataInPreference(dailyData: WhoopUserData){
        PrefManager.putString("distance", dailyData.distanceInMeters.toString())
        PrefManager.putString("walking_distance", dailyData.walkDistanceInMeters.toString())
        PrefManager.putString("running_distance", dailyData.runDistanceInMeters.toString())
        PrefManager.putString("swimming_distance", dailyData.swimDistanceInMeters.toString())
        PrefManager.putString("cycling_distance", dailyData.cycleDistanceInMeters.toString())

        PrefManager.putString("steps", dailyData.steps.toString())

        PrefManager.putString("walking_time", dailyData.walkDurationInSeconds.toString())
        PrefManager.putString("running_time", dailyData.runDurationInSeconds.toString())
        PrefManager.putString("swimming_time", dailyData.swimDurationInSeconds.toString())
        PrefManager.putString("cycling_time", dailyData.cycleDurationInSeconds.toString())

        PrefManager.putString("respiratory_rate", dailyData.breathing)
        PrefManager.putString("heart_rate", dailyData.heartRate)
        PrefManager.putString("calories", dailyData.calories)
        PrefManager.putString("sleep_time", dailyData.sleepInSeconds.toString())

        // postValue is used because this runs on the IO coroutine rather than on the main thread.
        WhoopConstants.whoopUserCurrentDayHealthLiveData.postValue(dailyData)
        Log.i("WhoopUtils", "Saved Whoop daily data to preferences for date: ${dailyData.currentDate}")
    }

    private fun formatActivityDate(dateTimeString: String): String {
        return try {
            // Converts the UTC instant to the device zone before taking the date. A start at 23:30
            // UTC in a zone four hours ahead of UTC therefore lands on the next local day.
            Instant.parse(dateTimeString).atZone(ZoneId.systemDefault()).toLocalDate().format(DateTimeFormatter.ISO_DATE)
        } catch (e: Exception) {
            SentryLogcatAdapter.w("WhoopDateParser", "Failed to parse $dateTimeString", e)
            // When parsing fails, the text before 'T' is used, which is the date as written with
            // no zone conversion. Text without a 'T' is returned whole.
            dateTimeString.substringBefore('T')
        }
    }

    /**
     * Starts true, is rewritten on each startWhoopApiCalls run, and is read by
     * whoopWorkoutActivityResponseReceived.
     */
    var isHealthConnectAvailable = true
    suspend fun fetchHealthConnectStepsAndDistance(
        healthConnectClient: HealthConnectClient,
        dayCount: Int
    ): Pair<Map<String, Long>, Map<String, Double>> {
        val now = ZonedDateTime.now()
        // The range starts at local midnight dayCount - 1 days ago and ends now. A dayCount of 2
        // therefore covers yesterday in full plus today so far.
        val startOfRange = now.minusDays(dayCount - 1L).truncatedTo(ChronoUnit.DAYS)
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        // Local date-times with one-day slices make each bucket line up with a local calendar day.
        val groupedResponse = healthConnectClient.aggregateGroupByDuration(
            AggregateGroupByDurationRequest(
                metrics = setOf(StepsRecord.COUNT_TOTAL, DistanceRecord.DISTANCE_TOTAL),
                timeRangeFilter = TimeRangeFilter.between(
                    startTime = startOfRange.toLocalDateTime(),
                    endTime = now.toLocalDateTime()
                ),
                timeRangeSlicer = Duration.ofDays(1)
            )
        )

        val stepsMap = mutableMapOf<String, Long>()
        val distanceMap = mutableMapOf<String, Double>()

        for (group in groupedResponse) {
            // Keys use the same yyyy-MM-dd form as ISO_LOCAL_DATE. A metric with no data in a
            // slice is stored as 0 rather than left out.
            val dateKey = group.startTime.atZone(ZoneId.systemDefault()).toLocalDate().format(formatter)
            stepsMap[dateKey] = group.result[StepsRecord.COUNT_TOTAL] ?: 0L
            distanceMap[dateKey] = group.result[DistanceRecord.DISTANCE_TOTAL]?.inMeters ?: 0.0
        }

        return stepsMap to distanceMap
    }
}
