/*
 * Fetches Garmin dailies, sleep and activity records for a run of past days through
 * ConnectFitnessTrackerRepository and merges them, one GarminDataCompositeModel per calendar date,
 * into the shared Constants.finalGarminHealthHashMap. It then emits each merged date over the
 * socket. getGarminPreviousDayData drives the flow on an IO coroutine: for each day offset it
 * fetches the three kinds, hands non-empty results to the matching handle method, and after the
 * last day calls the socket sender. The handlers also copy today's entry into GarminUtils.model,
 * post it on GarminUtils.responseModelLiveData and save string copies in PrefManager. Because the
 * map is shared, the sender sends whatever any handler merged before it runs.
 */
package com.pelrinia.abudhabimasters.garmin.utils

import android.util.Log

import com.pelrinia.abudhabimasters.common.network.RetrofitBuilder
import com.pelrinia.abudhabimasters.common.socket.SocketHandler
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.getSecondsToMillie
import com.pelrinia.abudhabimasters.common.utils.orZero
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.garmin.data.GarminDataCompositeModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminActivitiesResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminDailiesResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminSleepResponseModel
import com.pelrinia.abudhabimasters.registration.fitnesstracker.ConnectFitnessTrackerRepository

import io.socket.client.Socket

import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Merged data is not kept here: it lives in Constants.finalGarminHealthHashMap and
 * GarminUtils.model, so every caller of these methods reads and overwrites the same values.
 */
object GarminApiUtils {

    private const val TAG = "GarminApiUtils"
    private val defaultCoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }


    /**
     * Starts the fetch and returns at once; the work runs on a background coroutine. Results reach
     * callers only through the shared map, GarminUtils.responseModelLiveData, PrefManager and the
     * socket events sent at the end.
     */
    fun getGarminPreviousDayData() {
        val repository = ConnectFitnessTrackerRepository(RetrofitBuilder.apiService)

        // Before the "firstTimeDay30" flag is true this asks for 30 days. After that, a
        // Utils.countOfDayToTracked of 0 or 1 gives 2, and a count of 5 gives 6. The loop below is
        // inclusive, so 30 means offsets 0 to 30, which is 31 rounds of requests. This method only
        // reads the flag and never sets it.
        val daysToTracked: Int =
            if (!PrefManager.getBoolean("firstTimeDay30")) {
                30
            } else {
                if (Utils.countOfDayToTracked <= 1) {
                    2
                } else {
                    Utils.countOfDayToTracked + 1
                }
            }

        Log.i(
            TAG,
            "getGarminPreviousDayData: Day count to be tracked is ${daysToTracked}"
        )

        // Each call builds its own IO scope, so two calls can run at the same time and both write
        // the shared map. runBlocking holds the worker thread until every day has been fetched and
        // handled, so the socket send after it sees all merged days.
        CoroutineScope(Dispatchers.IO).launch {
            runBlocking {
                for (days in 0..daysToTracked) {

                    // Each day offset is turned into a start and end value by
                    // Utils.getStartEndDateFromTillToday before the requests are made.
                    val (startTime, endTime) = Utils.getStartEndDateFromTillToday(days)

                    Log.i("Garmin7DaysDate", "startTime-$startTime, endTime-$startTime ")

                    // The three requests run one after another, and nothing here catches their
                    // exceptions. A failure on any day ends the remaining days and the final
                    // socket send.
                    val garminDailiesDataResponse =
                        repository.garminDailiesDataByUser(startTime, startTime)


                    val garminSleepDataResponse =
                        repository.garminSleepDataByUser(startTime, startTime)


                    val garminActivityDataResponse =
                        repository.garminActivitiesDataByUser(startTime, startTime)

                    val garminDailiesData = garminDailiesDataResponse.data

                    // Null or empty lists are skipped. For each day the handlers run in the order
                    // dailies, sleep, then activities, and they may all write to the same date
                    // entry.
                    if (!garminDailiesData.isNullOrEmpty()) {
                        handleGarminDailiesData(garminDailiesData)
                    }

                    val garminSleepData = garminSleepDataResponse.data

                    if (!garminSleepData.isNullOrEmpty()) {
                        handleGarminSleepData(garminSleepData)
                    }

                    val garminActivitiesData = garminActivityDataResponse.data

                    if (!garminActivitiesData.isNullOrEmpty()) {
                        handleGarminActivityData(garminActivitiesData)
                    }
                }
            }

            // Sends every entry currently in the map, including dates merged by earlier calls, not
            // only the days fetched in this run.
            sendLast7DaysGarminDataUsingSocket()
        }
    }

    /**
     * Groups each activity under its local start date. The same start time seen twice for a date
     * is counted once. Distance and duration are summed into that date's walking, running, cycling
     * or swimming totals. Each activity runs in its own try, so one bad record does not stop the
     * rest.
     */
    fun handleGarminActivityData(
        activitiesData: List<GarminActivitiesResponseModel>
    ) {
        activitiesData.forEach { activityResponseModel ->
            activityResponseModel.activities?.forEach {
                try {
                    val startTimeInSeconds = it.startTimeInSeconds
                    // The date key comes from the start time in the device's default time zone. A
                    // null start time is treated as epoch second 0, and the number is then stored
                    // as the text "null".
                    val date =
                        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date((startTimeInSeconds ?: 0) * 1000L))

                    val model = Constants.finalGarminHealthHashMap[date]
                    if (model != null) {
                        // activitiesTimestamp works as a seen-set. If the same activity comes back
                        // in a later day's response, or in a later call, it is ignored and totals
                        // are not counted twice.
                        if (!model.activitiesTimestamp.contains(
                                startTimeInSeconds.toString()
                            )
                        ) {
                            // date, durationInSeconds and activityType are overwritten by the
                            // newest activity. A type other than the four below, for example
                            // "HIKING", still changes these fields and records the timestamp, but
                            // adds to no sport total.
                            model.date = date
                            model.durationInSeconds = it.durationInSeconds ?: 0L
                            model.activityType = it.activityType ?: ""
                            model.activitiesTimestamp.add(startTimeInSeconds.toString())

                            // Example: an existing entry with walkDistance 1200 and walkTime 900
                            // receives a new walk of 800 m and 600 s. It becomes 2000 and 1500.
                            when (model.activityType) {
                                "WALKING" -> {
                                    model.walkDistance += (it.distanceInMeters ?: 0f)
                                    model.walkTime += model.durationInSeconds
                                }
                                "RUNNING" -> {
                                    model.runDistance += (it.distanceInMeters ?: 0f)
                                    model.runTime += model.durationInSeconds
                                }
                                "CYCLING" -> {
                                    model.cycleDistance += (it.distanceInMeters ?: 0f)
                                    model.cycleTime += model.durationInSeconds
                                }
                                "SWIMMING" -> {
                                    model.swimDistance += (it.distanceInMeters ?: 0f)
                                    model.swimTime += model.durationInSeconds
                                }
                            }
                        }
                    } else {
                        // First activity seen for this date. The sport totals start from this one
                        // activity instead of being added to.
                        val compositeDataModel = GarminDataCompositeModel()
                        compositeDataModel.date = date
                        compositeDataModel.durationInSeconds = it.durationInSeconds ?: 0L
                        compositeDataModel.activityType = it.activityType ?: ""
                        compositeDataModel.activitiesTimestamp.add(startTimeInSeconds.toString())

                        when (compositeDataModel.activityType) {
                            "WALKING" -> {
                                compositeDataModel.walkDistance = it.distanceInMeters ?: 0f
                                compositeDataModel.walkTime = compositeDataModel.durationInSeconds.toFloat()
                            }
                            "RUNNING" -> {
                                compositeDataModel.runDistance = it.distanceInMeters ?: 0f
                                compositeDataModel.runTime = compositeDataModel.durationInSeconds.toFloat()
                            }
                            "CYCLING" -> {
                                compositeDataModel.cycleDistance = it.distanceInMeters ?: 0f
                                compositeDataModel.cycleTime = compositeDataModel.durationInSeconds.toFloat()
                            }
                            "SWIMMING" -> {
                                compositeDataModel.swimDistance = it.distanceInMeters ?: 0f
                                compositeDataModel.swimTime = compositeDataModel.durationInSeconds.toFloat()
                            }
                        }
                        // The new entry must be in the map before today's entry is read just
                        // below, so a first activity dated today is published right away.
                        Constants.finalGarminHealthHashMap[date] = compositeDataModel

                        // Today's totals are published only from this branch, when an activity
                        // creates a new date entry. Additions made to an existing entry above are
                        // not pushed to prefs or LiveData by this method.
                        val valueOfToday = Constants.finalGarminHealthHashMap[Utils.getTodayDate()]
                        valueOfToday?.let { tempModel ->
                            var walkingDistance = 0.0
                            var runningDistance = 0.0
                            var swimmingDistance = 0.0

                            var walkingDuration = 0L
                            var runningDuration = 0L
                            var swimmingDuration = 0L
                            var cyclingDuration = 0L
                            var cyclingDistance = 0.0


                            // Distance and time come from the per-sport totals accumulated
                            // above for today's entry.
                            walkingDistance = tempModel.walkDistance.toDouble()
                            walkingDuration = tempModel.walkTime.toLong()
                            runningDistance = tempModel.runDistance.toDouble()
                            runningDuration = tempModel.runTime.toLong()
                            cyclingDistance = tempModel.cycleDistance.toDouble()
                            cyclingDuration = tempModel.cycleTime.toLong()
                            swimmingDistance = tempModel.swimDistance.toDouble()
                            swimmingDuration = tempModel.swimTime.toLong()
                            // Values are stored as the text of the numbers. A Double distance
                            // gives, for example, "2000.0", and a Long duration gives "1500".
                            PrefManager.putString(
                                "walking_distance",
                                walkingDistance.toString()
                            )
                            PrefManager.putString(
                                "running_distance",
                                runningDistance.toString()
                            )

                            PrefManager.putString(
                                "cycling_distance",
                                cyclingDistance.toString()
                            )

                            PrefManager.putString(
                                "swimming_distance",
                                swimmingDistance.toString()
                            )


                            PrefManager.putString(
                                "walking_time",
                                walkingDuration.toString()
                            )
                            PrefManager.putString(
                                "running_time",
                                runningDuration.toString()
                            )

                            PrefManager.putString(
                                "cycling_time",
                                cyclingDuration.toString()
                            )

                            PrefManager.putString(
                                "swimming_time",
                                swimmingDuration.toString()
                            )




                            GarminUtils.model.walkinDistance = walkingDistance.toString()
                            GarminUtils.model.runningDistance = runningDistance.toString()

                            GarminUtils.model.swimmingDistance = swimmingDistance.toString()

                            GarminUtils.model.cyclingDistance = cyclingDistance.toString()

                            GarminUtils.model.walkinDuration = walkingDuration.toString()
                            GarminUtils.model.runningDuration = runningDuration.toString()

                            GarminUtils.model.swimmingDuration = swimmingDuration.toString()

                            GarminUtils.model.cyclingDuration = cyclingDuration.toString()

                            // postValue is used because this runs on a background thread.
                            // Observers may see only the latest of several quick posts.
                            GarminUtils.responseModelLiveData.postValue(GarminUtils.model)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }


    /**
     * Merges daily summaries into the date entries. For an existing date, steps, active calories
     * and distance only ever go up, while heart rate takes the latest value. Today's entry is then
     * published after every record.
     */
    fun handleGarminDailiesData(dailies: List<GarminDailiesResponseModel>) {
        dailies.forEach { garminResponseModel ->
            garminResponseModel.dailies?.filterNotNull()?.forEach {
                try {
                    val calendarDate = it.calendarDate

                    // A null calendarDate is looked up as-is, but when no entry is found a new one
                    // is stored under the key "", so records with no date all share one entry.
                    val model = Constants.finalGarminHealthHashMap[calendarDate]
                    if (model != null) {
                        model.date = it.calendarDate ?: ""

                        // Keeps the larger value. With 5000 stored steps, a record with 4800
                        // leaves 5000, and one with 6200 raises it to 6200. A null value counts as
                        // 0 and never lowers the total.
                        if (model.steps < (it.steps ?: 0)) {
                            model.steps = it.steps ?: 0
                        }

                        if (model.activeKilocalories < (it.activeKilocalories ?: 0)) {
                            model.activeKilocalories = it.activeKilocalories ?: 0
                        }

                        if (model.distanceInMeters < (it.distanceInMeters ?: 0.0)) {
                            model.distanceInMeters = it.distanceInMeters?.toFloat() ?: 0f
                        }

                        // Unlike the counters above, the average heart rate is overwritten by each
                        // record, and a null becomes 0.
                        model.averageHeartRateInBeatsPerMinute =
                            it.averageHeartRateInBeatsPerMinute ?: 0

                    } else {
                        val compositeDataModel = GarminDataCompositeModel()

                        compositeDataModel.steps = it.steps ?: 0
                        compositeDataModel.date = it.calendarDate ?: ""
                        compositeDataModel.activeKilocalories = it.activeKilocalories ?: 0
                        compositeDataModel.averageHeartRateInBeatsPerMinute =
                            it.averageHeartRateInBeatsPerMinute ?: 0
                        compositeDataModel.distanceInMeters =
                            it.distanceInMeters?.toFloat() ?: 0f

                        Constants.finalGarminHealthHashMap[it.calendarDate ?: ""] =
                            compositeDataModel
                    }

                    // Unlike the activity handler, this publishes today's entry after every daily
                    // record, whichever branch ran.
                    val valueOfToday = Constants.finalGarminHealthHashMap[Utils.getTodayDate()]
                    valueOfToday?.let {
                        val totalSteps = it.steps
                        val heartRate = it.averageHeartRateInBeatsPerMinute
                        val totalCaloriesBurned = it.activeKilocalories
                        val totalDistance = it.distanceInMeters.toDouble()

                        GarminUtils.model.distance = totalDistance.toString()
                        GarminUtils.model.steps = totalSteps.toString()
                        GarminUtils.model.heartRate = heartRate.toString()
                        GarminUtils.model.calories = totalCaloriesBurned.toString()

                        GarminUtils.responseModelLiveData.postValue(GarminUtils.model)

                        PrefManager.putString(
                            "distance",
                            totalDistance.toString()
                        )

                        PrefManager.putString(
                            "steps",
                            totalSteps.toString()
                        )

                        PrefManager.putString(
                            "heart_rate",
                            heartRate.toString()
                        )

                        PrefManager.putString(
                            "calories",
                            totalCaloriesBurned.toString()
                        )
                    }

                    // Logs the whole map after each record, at error level.
                    Log.e(
                        "DailiesGarminData",
                        "${Constants.finalGarminHealthHashMap}"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Merges sleep records per calendar date. The last record seen for a date sets its sleep
     * duration. Today's value is then published, converted, to LiveData and prefs.
     */
    fun handleGarminSleepData(sleepData: List<GarminSleepResponseModel>) {
        sleepData.forEach { garminSleepResponseModel ->
            garminSleepResponseModel.sleeps?.forEach {
                try {

                    val calendarDate = it.calendarDate

                    val model = Constants.finalGarminHealthHashMap[calendarDate]
                    if (model != null) {
                        // Later records replace the stored duration rather than adding to it or
                        // keeping the larger value. A null duration resets it to 0.
                        model.sleepDurationInSeconds = it.durationInSeconds?.toLong() ?: 0L
                        model.date = it.calendarDate ?: ""
                    } else {
                        val compositeDataModel = GarminDataCompositeModel()
                        compositeDataModel.date = it.calendarDate ?: ""
                        compositeDataModel.sleepDurationInSeconds =
                            it.durationInSeconds?.toLong() ?: 0L

                        Constants.finalGarminHealthHashMap[it.calendarDate ?: ""] =
                            compositeDataModel
                    }

                    val valueOfToday = Constants.finalGarminHealthHashMap[Utils.getTodayDate()]
                    valueOfToday?.let {
                        val sleepInSeconds = it.sleepDurationInSeconds

                        // The same getSecondsToMillie result goes to LiveData and to the
                        // "sleep_time" pref. The socket sender, by contrast, sends the stored
                        // sleepDurationInSeconds without this conversion.
                        GarminUtils.model.totalSleepInMinutes = sleepInSeconds.getSecondsToMillie().toString()
                        GarminUtils.responseModelLiveData.postValue(GarminUtils.model)

                        PrefManager.putString(
                            "sleep_time",
                            sleepInSeconds.getSecondsToMillie().toString()
                        )
                    }

                    Log.e(
                        "sleepGarminData",
                        "${Constants.finalGarminHealthHashMap}"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Emits one "watchdata" event per entry in the shared map, in the map's iteration order. Each
     * payload holds the user id, the date and the merged values as strings. Distances are
     * formatted to two decimals, and times and counts are sent as their plain text.
     */
    private fun sendLast7DaysGarminDataUsingSocket() {
        try {
            for ((key, value) in Constants.finalGarminHealthHashMap) {
                println("$key = $value")
                try {
                    // The user id is read from prefs again for each entry, and the same id goes
                    // into every payload.
                    val userId: String = PrefManager.getString("User ID")
                    val totalCaloriesBurnedValue =
                        value.activeKilocalories.toString().trim()
                    var energyBurnedToBeSend = "0"
                    if (totalCaloriesBurnedValue.isNotEmpty()) {
                        energyBurnedToBeSend = totalCaloriesBurnedValue
                    }

                    val totalDistanceValue: Double = value.distanceInMeters.toString().toDouble()

                    // Locale.ENGLISH keeps the dot as the decimal separator; 1234.5 becomes
                    // "1234.50".
                    val distanceToBeSend: String =
                        String.format(Locale.ENGLISH, "%.2f", totalDistanceValue)

                    val walkingDistanceToBeSend: String =
                        String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            orZero(value.walkDistance.toString()).toDouble()
                        )

                    val runningDistanceToBeSend: String =
                        String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            orZero(value.runDistance.toString()).toDouble()
                        )

                    val cyclingDistanceToBeSend: String =
                        String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            orZero(value.cycleDistance.toString()).toDouble()
                        )

                    val swimDistanceToBeSend: String =
                        String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            orZero(value.swimDistance.toString()).toDouble()
                        )

                    // The orZero result is used as the format pattern with no arguments, so plain
                    // number text such as "900.0" comes back unchanged.
                    val walkingTimeSend: String = String.format(
                        Locale.ENGLISH,
                        orZero(value.walkTime.toString())
                    )

                    val runningTimeSend: String = String.format(
                        Locale.ENGLISH,
                        orZero(value.runTime.toString())
                    )

                    val cyclingTimeSend: String = String.format(
                        Locale.ENGLISH,
                        orZero(value.cycleTime.toString())
                    )

                    val swimminTimeSend: String = String.format(
                        Locale.ENGLISH,
                        orZero(value.swimTime.toString())
                    )

                    val totalStepsValue = value.steps.toString().trim()

                    var totalStepsToBeSend = "0"

                    if (totalStepsValue.isNotEmpty()) {
                        totalStepsToBeSend = totalStepsValue
                    }

                    val totalHeartBeatValue =
                        value.averageHeartRateInBeatsPerMinute.toString().trim()

                    var totalHeartBeatToBeSent = "0"

                    if (totalHeartBeatValue.isNotEmpty()) {
                        totalHeartBeatToBeSent = totalHeartBeatValue
                    }

                    // Sleep goes out as the raw stored seconds, not the converted value written to
                    // prefs and LiveData by the sleep handler.
                    val totalSleepValue = value.sleepDurationInSeconds.toString().trim()

                    var totalSleepToBeSend = "0"

                    if (totalSleepValue.isNotEmpty()) {
                        totalSleepToBeSend = totalSleepValue
                    }


                    val obj = JSONObject()

                    // With no socket the entry is skipped. Nothing is queued or retried, and the
                    // map keeps the entry for a later send.
                    val socket: Socket? = SocketHandler.getSocket()
                    if (socket != null) {
                        obj.put("user_id", userId)
                        obj.put("todays_date", value.date)
                        obj.put("energy_burned", energyBurnedToBeSend)
                        obj.put("heart_rate", totalHeartBeatToBeSent)
                        obj.put("steps_in_count", totalStepsToBeSend)
                        obj.put("distance", distanceToBeSend)

                        obj.put("walking_distance", walkingDistanceToBeSend)
                        obj.put("running_distance", runningDistanceToBeSend)
                        obj.put("cycling_distance", cyclingDistanceToBeSend)
                        obj.put("swim_distance", swimDistanceToBeSend)

                        obj.put("walking_time", walkingTimeSend)
                        obj.put("running_time", runningTimeSend)
                        obj.put("cycling_time", cyclingTimeSend)
                        obj.put("swimming_time", swimminTimeSend)

                        obj.put("sleep_time", totalSleepToBeSend)
                        Log.e(TAG, "sendLast7DaysGarminDataUsingSocket: $obj")
                        // One event per date, so a 31-day fetch can produce up to 31 emits plus
                        // any dates left from earlier calls.
                        socket.emit("watchdata", obj)
                    }

                } catch (e: Exception) {
                    // A failure while building one entry's payload only skips that date; the loop
                    // goes on with the rest.
                    e.printStackTrace();
                }

            }
        } catch (e: Exception) {
            // Catches errors raised by the map iteration itself, outside any single entry.
            e.printStackTrace();
        }
    }
}
