/*
 * Runs a background health-data sync as a WorkManager CoroutineWorker. doWork reads the stored
 * health_app_service value, starts the matching provider fetch, and then sends per-day entries
 * from shared maps in Constants, FitbitConstants, WhoopConstants and HealthConnectConstants, one
 * JSON object per day on the socket's "watchdata" event. Most sends run in coroutines launched
 * into defaultCoroutineScope or into fresh scopes, and doWork does not wait for them, so the
 * worker can report success while emits are still running. After a full history pass the
 * firstTimeDay30 and firstTimeDay60 flags are set, and updateTrackerDataDate posts the current
 * time in seconds. A failure in the sleep send or a current-day send cancels defaultCoroutineScope
 * and all work tagged MyApplication.workerTag.
 */
package com.pelrinia.abudhabimasters.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.network.RetrofitBuilder
import com.pelrinia.abudhabimasters.common.socket.SocketHandler
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.orZero
import com.pelrinia.abudhabimasters.fitbit.FitbitConstants
import com.pelrinia.abudhabimasters.fitbit.FitbitUtils
import com.pelrinia.abudhabimasters.garmin.utils.GarminApiUtils
import com.pelrinia.abudhabimasters.googlefitapi.GoogleFitApiUtils
import com.pelrinia.abudhabimasters.googlefitapi.models.GoogleFitStepsDistanceCompositeModel
import com.pelrinia.abudhabimasters.healthconnect.HealthConnectConstants
import com.pelrinia.abudhabimasters.healthconnect.HealthConnectUtils
import com.pelrinia.abudhabimasters.whoop.WhoopConstants
import com.pelrinia.abudhabimasters.whoop.api.WhoopUtils
import com.pelrinia.abudhabimasters.worker.repo.WorkerRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * WorkManager constructs this with its context and parameters. The context is kept as an internal
 * property and is also used to get the WorkManager instance when tagged work is cancelled.
 */
class ServiceWorker(
    internal val context: Context,
    params: WorkerParameters
) :
    CoroutineWorker(context, params) {
    /**
     * Created on first use and shared by most launched sends. CoroutineScope adds its own Job, so
     * once any path calls cancel() on it, every later launch into it starts already cancelled. Any
     * running delay or ensureActive in it then throws CancellationException.
     */
    internal val defaultCoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }
    /**
     * Only logs. It takes effect for uncaught exceptions of a root launch whose context carries
     * it, such as the HEALTH_CONNECT launch in callAddWatchDataApi. Inside withContext an
     * exception is rethrown to the caller and does not reach this handler.
     */
    val coroutineExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        Log.e(TAG, "Coroutine sync cancelled due to: ${throwable.message}", throwable)
        Log.d("SERVICEWORKER","Coroutine sync cancelled ${throwable.message}${throwable}")
    }

    /**
     * Returns success as soon as checkHealthAppStatus returns. Work that a branch launched into
     * other scopes is not awaited, so emits and the tracker-date upload may still be running after
     * the result is returned and after the finally block clears the sync flag.
     */
    override suspend fun doWork(): Result {
        Log.e(TAG, "Worker Started")
        // A run started by WorkManager with no screen shown finds no socket otherwise.
        Utils.setupSocketConnection()
        return try {
            withContext(Dispatchers.IO + coroutineExceptionHandler) {
                checkHealthAppStatus()
            }
            Result.success()
        } catch (e: Exception) {
            // CancellationException is an Exception, so a worker that WorkManager stops while it
            // is suspended in withContext also ends here and returns failure.
            Log.e(TAG, "Worker failed: ${e.message}", e)
            Result.failure()
        }finally {
            // A finally block runs on success, failure and cancellation alike, so the in-progress
            // flag is reset whenever doWork leaves.
            MyApplication.getInstance().isDataSyncInProgress = false
        }
    }

    /**
     * Reads the provider choice once and starts the matching fetch. For GOOGLE_FIT, STRAVA, WHOOP
     * and FITBIT the send only starts from the success callback, so a fetch that never reports
     * success sends nothing.
     */
    private suspend fun checkHealthAppStatus() {
        // Any other stored value does nothing, and the worker still returns success.
        when (PrefManager.getString("health_app_service")) {
            "GOOGLE_FIT" -> {
                // The onSuccess callback leads to callAddWatchDataApi, which checks
                // is_health_app_connected again before it sends anything.
                GoogleFitApiUtils.newInstance(applicationContext).getFitData(onSuccess = {
                    callAddWatchDataApi()
                })
            }

            "HEALTH_CONNECT" -> {
                // There is no separate fetch step in this branch. The Health Connect sends read
                // the shared maps and today's aggregate directly.
                callAddWatchDataApi()
            }

            "STRAVA" -> {
                Log.e(TAG, "callAddWatchDataApi: checkHealthAppStatus - STRAVA")
                // getStravaFitnessUserData returns right after it launches, so this branch ends
                // before either the fetch or the multi-day send has finished.
                getStravaFitnessUserData {
                    sendLast7DaysStravaDistanceDataUsingSocket()
                }
            }

            "WHOOP" -> {
                // The onSuccess lambda calls a suspend function, so it is a suspend lambda that
                // WhoopUtils runs in a coroutine. The history send then reads
                // WhoopConstants.finalWhoopDataHashMap.
                WhoopUtils.startWhoopApiCalls(
                    onSuccess = {
                        sendHistoryDaysWhoopUserHealthDataUsingSocket()
                        Log.d("ServiceWorker","Whooop onSuccess of whoopApiCall")
                    }
                )
            }

            "FITBIT" -> {
                // Follows the same pattern as WHOOP and reads
                // FitbitConstants.finalFitbitDataHashMap once the calls report success.
                FitbitUtils.startFitbitApiCalls(
                    onSuccess = {
                        sendLast7DaysFitbitUserHealthDataUsingSocket()
                    }
                )
            }

            "GARMIN" -> {
                // Only the fetch is started here. callAddWatchDataApi has an empty GARMIN branch,
                // so this class sends nothing over the socket for Garmin.
                getGarminFitnessUserData()
            }
        }
    }

    /**
     * Emits one watchdata object per map entry, 100 ms apart, with the map key as todays_date. A
     * null socket returns from the whole function at once. The first-time flags and the tracker
     * date are therefore set only after every entry has been emitted without an exception.
     */
    private suspend fun sendHistoryDaysWhoopUserHealthDataUsingSocket() {

        try {
            WhoopConstants.finalWhoopDataHashMap.forEach { (date, WhoopUserData) ->
                println("$date = $WhoopUserData")
                val userId = PrefManager.getString("User ID")
                val jsonObject = JSONObject()
                // The socket is looked up again for each entry. It is checked only for null, not
                // for a live connection.
                val socket =
                    SocketHandler.getSocket() ?: run {
                        Log.e(TAG, "sendHistoryDaysWhoopUserHealthDataUsingSocket: Socket is null")
                        return
                    }
                jsonObject.put("user_id", userId)
                jsonObject.put("todays_date", date)
                jsonObject.put("energy_burned", WhoopUserData.calories)
                jsonObject.put("heart_rate", WhoopUserData.heartRate)
                jsonObject.put("breathing", WhoopUserData.breathing)
                jsonObject.put("in_bed_time", WhoopUserData.inBedSleepSeconds)
                jsonObject.put("sleep_time", WhoopUserData.sleepInSeconds)
                jsonObject.put("distance", WhoopUserData.distanceInMeters)
                jsonObject.put("walking_distance", WhoopUserData.walkDistanceInMeters)
                jsonObject.put("running_distance", WhoopUserData.runDistanceInMeters)
                jsonObject.put("walking_time", WhoopUserData.walkDurationInSeconds)
                jsonObject.put("running_time", WhoopUserData.runDurationInSeconds)
                jsonObject.put("cycling_distance", WhoopUserData.cycleDistanceInMeters)
                jsonObject.put("swim_distance", WhoopUserData.swimDistanceInMeters)
                jsonObject.put("cycling_time", WhoopUserData.cycleDurationInSeconds)
                jsonObject.put("swimming_time", WhoopUserData.swimDurationInSeconds)
                jsonObject.put("steps_in_count", WhoopUserData.steps)
                Log.e(TAG, "sendHistoryDaysWhoopUserHealthDataUsingSocket $jsonObject")
                // Values go in as the Whoop model holds them, with no rounding or string
                // formatting.
                socket.emit("watchdata", jsonObject)
                // Spaces the emits 100 ms apart, so 30 entries keep the loop running for at least
                // three seconds.
                delay(100)

            }
            // Once firstTimeDay30 is true, getDayCount stops returning the fixed 30 and uses the
            // tracked-day count instead.
            PrefManager.putBoolean("firstTimeDay60", true)
            PrefManager.putBoolean("firstTimeDay30", true)
            updateTrackerDataDate()


        } catch (e: Exception) {
            e.printStackTrace()

            Log.e(TAG, "sendHistoryDaysWhoopUserHealthDataUsingSocket: $e")
        }
    }

    /**
     * Works like the Whoop send, but takes todays_date from each model's currentDate rather than
     * the map key. Calories, heart rate and steps are converted to numbers before they are put.
     */
    private suspend fun sendLast7DaysFitbitUserHealthDataUsingSocket() {

        try {
            FitbitConstants.finalFitbitDataHashMap.forEach { (date, FitbitUserData) ->
                println("$date = $FitbitUserData")
                val userId = PrefManager.getString("User ID")
                val jsonObject = JSONObject()
                val socket =
                    SocketHandler.getSocket()?.takeIf { it.connect().connected() } ?: run {
                        Log.e(TAG, "sendLast7DaysFitbitUserHealthDataUsingSocket: Socket is null")
                        return
                    }
                jsonObject.put("user_id", userId)
                jsonObject.put("todays_date", FitbitUserData.currentDate)
                jsonObject.put("energy_burned", FitbitUserData.calories.toDouble())
                jsonObject.put("heart_rate", FitbitUserData.heartRate.toDouble())
                jsonObject.put("steps_in_count", FitbitUserData.steps.toInt())
                jsonObject.put("distance", FitbitUserData.distanceInMeters)
                jsonObject.put("walking_distance", FitbitUserData.walkDistanceInMeters)
                jsonObject.put("running_distance", FitbitUserData.runDistanceInMeters)
                jsonObject.put("walking_time", FitbitUserData.walkDurationInSeconds)
                jsonObject.put("running_time", FitbitUserData.runDurationInSeconds)
                jsonObject.put("cycling_distance", FitbitUserData.cycleDistanceInMeters)
                jsonObject.put("swim_distance", FitbitUserData.swimDistanceInMeters)
                jsonObject.put("cycling_time", FitbitUserData.cycleDurationInSeconds)
                jsonObject.put("swimming_time", FitbitUserData.swimDurationInSeconds)
                jsonObject.put("sleep_time", FitbitUserData.sleepInSeconds)
                jsonObject.put("breathing", FitbitUserData.breathing)
                jsonObject.put("in_bed_time", FitbitUserData.inBedSleepSeconds)
                Log.e(TAG, "sendLast7DaysFitbitUserHealthDataUsingSocket: $jsonObject")
                socket.emit("watchdata", jsonObject)
                delay(100)

            }
            PrefManager.putBoolean("firstTimeDay60", true)
            PrefManager.putBoolean("firstTimeDay30", true)
            updateTrackerDataDate()


        } catch (e: Exception) {
            e.printStackTrace()

            Log.e(TAG, "sendLast7DaysFitbitUserHealthDataUsingSocket: $e")
        }
    }

    /**
     * Starts the send for the stored provider, but only while is_health_app_connected is true;
     * otherwise it does nothing. Each branch launches its work and returns at once, so callers do
     * not wait for any emit.
     */
    internal fun callAddWatchDataApi() {
        if (PrefManager.getBoolean("is_health_app_connected")) {
            when (PrefManager.getString("health_app_service")) {
                "GOOGLE_FIT" -> {

                    // The four history sends run one after another in this coroutine, each pausing
                    // 100 ms per day. The current-day send below runs in a separate launch
                    // alongside them.
                    defaultCoroutineScope.launch {
                        sendLast7DaysHealthDataUsingSocket()
                        sendLast7DaysWalkingRunningDistanceDataUsingSocket()
                        sendLast7DaysSleepDataUsingSocket()
                        sendLast7DaysSwimmingAndCyclingDistanceDataUsingSocket()
                        // If the sleep send or the current-day send has cancelled
                        // defaultCoroutineScope by now, this throws CancellationException. The
                        // flags and the tracker date are then not updated for that pass.
                        ensureActive()
                        PrefManager.putBoolean("firstTimeDay30", true)
                        PrefManager.putBoolean("firstTimeDay60", true)
                        updateTrackerDataDate()
                    }
                    // Started independently of the history launch, so today's object may reach the
                    // socket before, between or after the history days.
                    sendCurrentDayGoogleFitDataUsingSocket()
                }

                "HEALTH_CONNECT" -> {
                    // Uses a fresh scope rather than defaultCoroutineScope, so cancelling
                    // defaultCoroutineScope does not stop the history send. The current-day call
                    // inside still launches into defaultCoroutineScope.
                    CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
                        try {
                            // Returns right after launching, so the history send on the next line
                            // starts without waiting for today's object.
                            sendCurrentDayHealthConnectDataUsingSocket()
                            sendAllHistoryHealthConnectDataUsingSocket()

                        } catch (e: Exception) {
                            Log.e(TAG, "History Health connect data send failed: ${e.message}")
                        }

                    }
                }

                "STRAVA" -> {
                    Log.e(TAG, "callAddWatchDataApi: callAddWatchDataApi - STRAVA")
                    // Only today's Strava totals are sent here. The multi-day Strava send is
                    // started from checkHealthAppStatus instead.
                    sendCurrentDayDistanceStravaDataUsingSocket()
                }

                "GARMIN" -> {
                }
            }

        }
    }

    /**
     * Sends today's Strava totals, as StravaApi.getStravaFitnessUserData stored them, through
     * serviceWorkerSendCurrentDayDistanceCoroutine.
     */
    private fun sendCurrentDayDistanceStravaDataUsingSocket() {
        // The try catches only what withContext rethrows. The launch itself is fire-and-forget,
        // and the caller returns at once.
        defaultCoroutineScope.launch {
            try {
                withContext(Dispatchers.IO + coroutineExceptionHandler) {
                    serviceWorkerSendCurrentDayDistanceCoroutine()
                }
            } catch (e: Exception) {
                e.printStackTrace()

                Log.e(TAG, "callAddWatchDataApi: $e")

            }
        }

    }

    /**
     * Emits cycling and swimming values per day from Constants.mapGoogleFitActivitySessions, 100
     * ms apart. A null socket skips just that day through return@forEach, and the loop moves on to
     * the next. Any exception ends the loop after its stack trace is printed.
     */
    private suspend fun sendLast7DaysSwimmingAndCyclingDistanceDataUsingSocket() {

        try {
            Constants.mapGoogleFitActivitySessions.forEach { (date, GoogleActivityData) ->
                val userId = PrefManager.getString("User ID")
                // Distances become two-decimal strings in an English locale, so 12.345 is sent as
                // the string "12.35", always with a dot.
                val cyclingDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    GoogleActivityData.cyclingDistance
                )
                val swimmingDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    GoogleActivityData.swimmingDistance
                )
                // Durations are cut to whole numbers before they become strings, so a duration of
                // 95.8 is sent as "95".
                val cyclingDuration =
                    orZero(GoogleActivityData.cyclingDuration.toInt().toString())
                val swimmingDuration =
                    orZero(GoogleActivityData.swimmingDuration.toInt().toString())
                val jsonObject = JSONObject()
                val socket =
                    SocketHandler.getSocket() ?: run {
                        Log.e(
                            TAG,
                            "sendLast7DaysSwimmingAndCyclingDistanceDataUsingSocket: Socket is null"
                        )
                        return@forEach
                    }

                jsonObject.put("user_id", userId)
                jsonObject.put("todays_date", GoogleActivityData.currentDate)
                jsonObject.put("cycling_distance", cyclingDistance)
                jsonObject.put("swim_distance", swimmingDistance)
                jsonObject.put("cycling_time", cyclingDuration)
                jsonObject.put("swimming_time", swimmingDuration)
                Log.e(TAG, "sendLast7DaysSwimmingAndCyclingDistanceDataUsingSocket: $jsonObject")
                socket.emit("watchdata", jsonObject)
                delay(100)

            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }


    /**
     * Emits sleep_time per day from Constants.sleepSessionHashMap, 100 ms apart, with a try around
     * each day. A null sleepInSeconds is sent as an empty string, and a null socket skips only
     * that day.
     */
    private suspend fun sendLast7DaysSleepDataUsingSocket() {

        try {
            Constants.sleepSessionHashMap.forEach { (date, sleepSessionDataModel) ->

                try {
                    val userId = PrefManager.getString("User ID")
                    val sleepDuration = sleepSessionDataModel.sleepInSeconds ?: ""
                    val jsonObject = JSONObject()
                    val socket =
                        SocketHandler.getSocket() ?: run {
                            Log.e(
                                TAG,
                                "sendLast7DaysSleepDataUsingSocket: Socket is null"
                            )
                            return@forEach
                        }

                    jsonObject.put("user_id", userId)
                    jsonObject.put("todays_date", sleepSessionDataModel.currentDate)
                    jsonObject.put("sleep_time", sleepDuration)
                    Log.e(TAG, "sendLast7DaysSleepDataUsingSocket: $jsonObject")
                    socket.emit("watchdata", jsonObject)
                    delay(100)
                } catch (e: Exception) {
                    // A failure on any day cancels defaultCoroutineScope and all work tagged
                    // MyApplication.workerTag. The forEach keeps going, but with the scope
                    // cancelled, the next delay throws and lands back in this catch.
                    e.printStackTrace()
                    defaultCoroutineScope.cancel()
                    // cancelAllWorkByTag cancels every unfinished work request with that tag,
                    // including queued or periodic ones, not only the current run.
                    WorkManager.getInstance(context).cancelAllWorkByTag(MyApplication.workerTag)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()

            Log.e(TAG, "callAddWatchDataApi: $e")

        }
    }

    /**
     * Asks Health Connect for past sleep and, on success, emits every entry of
     * HealthConnectConstants.sleepSessionHashHealthConnectMap once for each entry of the returned
     * result, with no delay. For example, a result of 3 entries and a map of 7 days gives 21
     * emits. The surrounding try only guards the launch call, not the launched work.
     */
    private fun sendPreviousDaysHealthConnectSleepDataUsingSocket(
    ) {

        try {
            defaultCoroutineScope.launch {
                withContext(Dispatchers.Default + coroutineExceptionHandler) {
                    // onError is empty, so a failed read sends nothing and logs nothing here.
                    HealthConnectUtils.getPastSleepDataFromHealthConnect(
                        client = HealthConnectUtils.healthConnectClient,
                        onError = {

                        }, onSuccess = { sleepSessionRecord ->
                            sleepSessionRecord.forEach { (dataType, sleepSessionData) ->
                                HealthConnectConstants.sleepSessionHashHealthConnectMap.forEach { (date, sleepSessionData1) ->
                                    Log.e(
                                        TAG,
                                        "callAddWatchHealthConnectDataApi: executed sleep data "
                                    )
                                    val userId = PrefManager.getString("User ID")
                                    val sleepDuration =
                                        sleepSessionData1.sleepInSeconds ?: ""

                                    val jsonObject = JSONObject()
                                    val socket =
                                        SocketHandler.getSocket() ?: run {
                                            Log.e(
                                                TAG,
                                                "callAddWatchHealthConnectDataApi: Socket is null"
                                            )
                                            // Skips only this map entry when there is no socket.
                                            // The outer forEach over the result continues.
                                            return@forEach
                                        }

                                    jsonObject.put("user_id", userId)
                                    jsonObject.put(
                                        "todays_date",
                                        sleepSessionData1.currentDate
                                    )
                                    jsonObject.put("sleep_time", sleepDuration)

                                    Log.e(TAG, "callAddWatchDataApi: $jsonObject")
                                    socket.emit("watchdata", jsonObject)


                                }
                            }
                        })
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "callAddWatchDataApi: $e")

        }


    }

    /**
     * Emits daily energy, heart rate, steps and distance from Constants.historyDataHashMap, 100 ms
     * apart, and skips a day whose socket is null or not connected. A parse failure ends the
     * remaining days through the outer catch.
     */
    private suspend fun sendLast7DaysHealthDataUsingSocket() {

        try {
            Constants.historyDataHashMap.forEach { (date, GoogleDataModel) ->
                println("$date = $GoogleDataModel")
                val userId = PrefManager.getString("User ID")
                val caloriesText =
                    orZero(GoogleDataModel.calories.trim())
                // Calories are rounded to two decimals and then parsed back, so a value of 123.456
                // is sent as the number 123.46.
                val calories = String.format(Locale.ENGLISH, "%.2f", caloriesText.toDouble())
                // Blank steps and heart rate fall back to "0". Steps must then parse as an Int, so
                // a value such as "1234.0" throws and stops the remaining days.
                val stepsCount = GoogleDataModel.steps.trim().ifEmpty { "0" }
                val heartRateCount = GoogleDataModel.heartRate.trim().ifEmpty { "0" }
                val distanceCount =
                    orZero(GoogleDataModel.distanceInMeters.trim())
                val distanceInMeters =
                    String.format(Locale.ENGLISH, "%.2f", distanceCount.toDouble())
                val currentDate = GoogleDataModel.currentDate
                val jsonObject = JSONObject()
                val socket =
                    SocketHandler.getSocket()?.takeIf { it.connect().connected() } ?: run {
                        Log.e(
                            TAG,
                            "sendLast7DaysHealthDataUsingSocketNot connected : $jsonObject"
                        )
                        return@forEach
                    }


                jsonObject.put("user_id", userId)
                jsonObject.put("todays_date", currentDate)
                jsonObject.put("energy_burned", calories.toDouble())
                jsonObject.put("heart_rate", heartRateCount.toDouble())
                jsonObject.put("steps_in_count", stepsCount.toInt())
                jsonObject.put("distance", distanceInMeters.toDouble())

                Log.e(TAG, "sendLast7DaysHealthDataUsingSocket: $jsonObject")
                socket.emit("watchdata", jsonObject)
                delay(100)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "callAddWatchDataApi: $e")
        }
    }


    /**
     * Sends the full daily Health Connect history with all activity fields, 100 ms apart, then
     * sets the first-time flags and the tracker date. A null socket returns from the whole
     * function, so neither the flags nor the date are updated.
     */
    private suspend fun sendAllHistoryHealthConnectDataUsingSocket() {

        try {
            Log.d(TAG, "sendAllHistoryHealthConnectDataUsingSocket ran")

            // toMap() iterates over a copy, so entries added to the source map while this loop is
            // suspended in delay are not seen in this pass.
            Constants.fullHistoryDataHealthConnectHashMap.toMap().forEach { (date, DailyfullDataModel) ->
                println("$date = $DailyfullDataModel")
                val userId = PrefManager.getString("User ID")
                val caloriesText =
                    orZero(DailyfullDataModel.calories.trim())
                val calories = String.format(Locale.ENGLISH, "%.2f", caloriesText.toDouble())
                val stepsCount = DailyfullDataModel.steps.trim().ifEmpty { "0" }
                val heartRateCount = DailyfullDataModel.heartRate.trim().ifEmpty { "0" }
                val distanceCount =
                    orZero(DailyfullDataModel.distanceInMeters.trim())
                val distanceInMeters =
                    String.format(Locale.ENGLISH, "%.2f", distanceCount.toDouble())
                // sleepInSeconds is only trimmed here. It is sent later as a Long unless it equals
                // "0".
                val sleepCount = DailyfullDataModel.sleepInSeconds.trim()

                // Activity durations and distances go out as two-decimal strings; for example,
                // 1800.0 is sent as "1800.00". Energy, heart rate, steps and distance go out as
                // JSON numbers.
                val cyclingDuration = String.format(
                    Locale.ENGLISH, "%.2f",
                    DailyfullDataModel.cyclingDuration
                )
                val cyclingDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    DailyfullDataModel.cyclingDistance
                )
                val walkingDuration = String.format(
                    Locale.ENGLISH, "%.2f",
                    DailyfullDataModel.walkingDuration
                )
                val walkingDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    DailyfullDataModel.walkingDistance
                )
                val swimmingDuration = String.format(
                    Locale.ENGLISH, "%.2f",
                    DailyfullDataModel.swimmingDuration
                )
                val swimmingDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    DailyfullDataModel.swimmingDistance
                )

                val runningDuration = String.format(
                    Locale.ENGLISH, "%.2f",
                    DailyfullDataModel.runningDuration
                )
                val runningDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    DailyfullDataModel.runningDistance
                )
                val currentDate = DailyfullDataModel.currentDate

                val jsonObject = JSONObject()
                val socket =
                    SocketHandler.getSocket() ?: run {
                        Log.e(
                            TAG,
                            "sendAllHistoryHealthConnectDataUsingSocket Not connected: $jsonObject"
                        )
                        return
                    }

                jsonObject.put("user_id", userId)
                jsonObject.put("todays_date", currentDate)
                jsonObject.put("energy_burned", calories.toDouble())
                jsonObject.put("heart_rate", heartRateCount.toDouble())
                jsonObject.put("steps_in_count", stepsCount.toInt())
                jsonObject.put("distance", distanceInMeters.toDouble())
                // A value of "0" leaves sleep_time out entirely. Any other value must parse as a
                // Long, so a blank or decimal value throws and ends the loop.
                if (sleepCount != "0")
                    jsonObject.put("sleep_time", sleepCount.toLong())
                jsonObject.put("cycling_time", cyclingDuration)

                jsonObject.put("cycling_distance", cyclingDistance)
                jsonObject.put("walking_time", walkingDuration)
                jsonObject.put("walking_distance", walkingDistance)
                jsonObject.put("swimming_time", swimmingDuration)
                jsonObject.put("swim_distance", swimmingDistance)
                jsonObject.put("running_time", runningDuration)
                jsonObject.put("running_distance", runningDistance)

                Log.e(TAG, "sendAllHistoryHealthConnectDataUsingSocket: $jsonObject")
                socket.emit("watchdata", jsonObject)
                delay(100)

            }
            PrefManager.putBoolean("firstTimeDay30", true)
            PrefManager.putBoolean("firstTimeDay60", true)
            updateTrackerDataDate()


        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "sendAllHistoryHealthConnectDataUsingSocket Exception: $e")
        }
    }

    /**
     * Fetches past cycling sessions and then past swimming sessions from Health Connect. Each
     * non-empty result triggers a pass over
     * HealthConnectConstants.exerciseSessionHashHealthConnectMap that emits only entries of the
     * matching type, with the map key as todays_date and no delay. Empty results and errors send
     * nothing.
     */
    private fun sendPreviousDaysHealthConnectSwimmingAndCyclingDistanceDataUsingSocket(
    ) {

        try {
            defaultCoroutineScope.launch {
                withContext(Dispatchers.Default + coroutineExceptionHandler) {
                    HealthConnectUtils.getPastCyclingDataFromHealthConnect(healthConnectClient = HealthConnectUtils.healthConnectClient, onError = {

                    }, onSuccess = { cyclingSessionRecord ->
                        if(cyclingSessionRecord.isNotEmpty()) {
                            // The type comparison is exact and case-sensitive, so only entries
                            // whose type is exactly "cycling" are sent in this pass.
                            HealthConnectConstants.exerciseSessionHashHealthConnectMap.forEach { (date, exerciseSession) ->
                                if (exerciseSession.type == "cycling") {
                                    val userId = PrefManager.getString("User ID")
                                    val cyclingDistance = String.format(
                                        Locale.ENGLISH, "%.2f",
                                        exerciseSession.cyclingDistance
                                    )
                                    // The duration is cut to a whole number before it becomes a
                                    // string, while the distance keeps two decimals.
                                    val cyclingDuration = orZero(
                                        exerciseSession.cyclingDuration.toInt().toString()
                                    )

                                    var jsonObject = JSONObject()
                                    var socket = SocketHandler.getSocket()

                                    jsonObject.put("user_id", userId)
                                    jsonObject.put("todays_date", date)
                                    jsonObject.put("cycling_distance", cyclingDistance)
                                    jsonObject.put("cycling_time", cyclingDuration)

                                    Log.e(TAG, "callAddWatchHealthConnectDataApi: $jsonObject")
                                    // A missing socket only logs for this entry, and the loop goes
                                    // on with the rest.
                                    if (socket == null) {
                                        Log.e(
                                            TAG,
                                            "callAddWatchHealthConnectDataApi: Socket is null"
                                        )
                                    } else {

                                        socket.emit("watchdata", jsonObject)
                                    }

                                }
                            }
                        }

                    })

                    HealthConnectUtils.getPastSwimmingDataFromHealthConnect(
                        healthConnectClient = HealthConnectUtils.healthConnectClient,
                        onError = {

                        }, onSuccess = { cyclingSessionRecord ->
                            if(cyclingSessionRecord.isNotEmpty()) {
                                // Only entries whose type is exactly "swimming" are emitted here,
                                // as swim_distance and swimming_time.
                                HealthConnectConstants.exerciseSessionHashHealthConnectMap.forEach { (date, exerciseSession) ->
                                    if (exerciseSession.type == "swimming") {
                                        val userId = PrefManager.getString("User ID")
                                        val swimmingDistance = String.format(
                                            Locale.ENGLISH, "%.2f",
                                            exerciseSession.swimmingDistance
                                        )
                                        val swimDuration = orZero(
                                            exerciseSession.swimmingDuration.toInt().toString()
                                        )

                                        val jsonObject = JSONObject()
                                        val socket = SocketHandler.getSocket()

                                        jsonObject.put("user_id", userId)
                                        jsonObject.put("todays_date", date)
                                        jsonObject.put("swim_distance", swimmingDistance)

                                        jsonObject.put("swimming_time", swimDuration)

                                        Log.e(TAG, "callAddWatchDataApi: $jsonObject")
                                        if (socket == null) {
                                            Log.e(
                                                TAG,
                                                "callAddWatchDataApi: Socket is null"
                                            )
                                        } else {

                                            socket.emit("watchdata", jsonObject)
                                        }

                                    }
                                }
                            }
                        })


                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Emits walking and running values per day from Constants.finalStepsDistanceHashMap, 100 ms
     * apart, with todays_date taken from each value's stepsDate. Walking and running get identical
     * numbers, both taken from stepsDistance and stepsTime.
     */
    private suspend fun sendLast7DaysWalkingRunningDistanceDataUsingSocket() {
        try {
            Constants.finalStepsDistanceHashMap.forEach { (date, GoogleStepsData) ->
                println("$date = $GoogleStepsData")
                val userId = PrefManager.getString("User ID")

                // A stepsDistance of 1523.456, for example, becomes the string "1523.46".
                val walkingDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    orZero(GoogleStepsData.stepsDistance.toString()).toDouble()
                )
                val runningDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    orZero(GoogleStepsData.stepsDistance.toString()).toDouble()
                )
                // The time string loses its last three characters and is then used as a format
                // pattern with no arguments. For example, "90000" becomes "90", and a value of
                // three or fewer characters becomes empty.
                val walkingDuration = String.format(
                    Locale.ENGLISH,
                    orZero(GoogleStepsData.stepsTime.toString()).dropLast(3)
                )
                val runningDuration = String.format(
                    Locale.ENGLISH,
                    orZero(GoogleStepsData.stepsTime.toString()).dropLast(3)
                )

                val jsonObject = JSONObject()
                val socket =
                    SocketHandler.getSocket()?.takeIf { it.connect().connected() } ?: run {
                        Log.e(
                            TAG,
                            "sendLast7DaysWalkingRunningDistanceDataUsingSocket:Socket is null"
                        )
                        return@forEach
                    }

                jsonObject.put("user_id", userId)
                jsonObject.put("todays_date", GoogleStepsData.stepsDate)
                jsonObject.put("walking_distance", walkingDistance)
                jsonObject.put("running_distance", runningDistance)
                jsonObject.put("walking_time", walkingDuration)
                jsonObject.put("running_time", runningDuration)

                Log.e(TAG, "sendLast7DaysWalkingRunningDistanceDataUsingSocket: $jsonObject")
                socket.emit("watchdata", jsonObject)
                delay(100)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "callAddWatchDataApi: $e")
        }

    }

    /**
     * Sends the same payload as the Google Fit walking and running send, read from
     * Constants.finalStepsDistanceHealthConnectHashMap. It does not suspend, so there is no delay
     * between emits, and a day is skipped when the socket is null or not connected.
     */
    private fun sendPreviousDayHealthConnectWalkingRunningDistanceDataUsingSocket() {

        try {
            for (healthStepsDistanceData in Constants.finalStepsDistanceHealthConnectHashMap) {
                // component1 and component2 are the entry's key and value.
                val date = healthStepsDistanceData.component1()
                val GoogleStepsData = healthStepsDistanceData.component2()
                println("$date = $GoogleStepsData")
                val userId = PrefManager.getString("User ID")

                val walkingDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    orZero(GoogleStepsData.stepsDistance.toString()).toDouble()
                )
                val runningDistance = String.format(
                    Locale.ENGLISH, "%.2f",
                    orZero(GoogleStepsData.stepsDistance.toString()).toDouble()
                )
                val walkingDuration = String.format(
                    Locale.ENGLISH,
                    orZero(GoogleStepsData.stepsTime.toString()).dropLast(3)
                )
                val runningDuration = String.format(
                    Locale.ENGLISH,
                    orZero(GoogleStepsData.stepsTime.toString()).dropLast(3)
                )

                val jsonObject = JSONObject()
                val socket = SocketHandler.getSocket()

                if (socket != null && socket.connect().connected()) {
                    jsonObject.put("user_id", userId)
                    jsonObject.put("todays_date", GoogleStepsData.stepsDate)
                    jsonObject.put("walking_distance", walkingDistance)
                    jsonObject.put("running_distance", runningDistance)
                    jsonObject.put("walking_time", walkingDuration)
                    jsonObject.put("running_time", runningDuration)

                    Log.e(
                        TAG,
                        "sendLast7DaysWalkingRunningDistanceDataUsingSocket: $jsonObject"
                    )
                    socket.emit("watchdata", jsonObject)


                } else {
                    Log.e(
                        TAG,
                        "sendLast7DaysWalkingRunningDistanceDataUsingSocket: Socket not connected"
                    )
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "callAddWatchDataApi: $e")
        }


    }

    /**
     * Sends daily energy, heart rate, steps and distance from
     * Constants.historyDataHealthConnectHashMap with no delay. The first-time flags are set for
     * every day, even when the socket is null and nothing is emitted. updateTrackerDataDate runs
     * after the loop whenever no exception occurred, so an empty map skips the flags but still
     * updates the date.
     */
    private fun sendPreviousDaysHealthConnectHealthDataUsingSocket() {

        try {
            for (healthData in Constants.historyDataHealthConnectHashMap) {
                val date = healthData.component1()
                val GoogleDataModel = healthData.component2()
                println("$date = $GoogleDataModel")
                val userId = PrefManager.getString("User ID")
                val caloriesText =
                    orZero(GoogleDataModel.calories.trim())
                val calories = String.format(Locale.ENGLISH, "%.2f", caloriesText.toDouble())
                val stepsCount = GoogleDataModel.steps.trim().ifEmpty { "0" }
                val heartRateCount = GoogleDataModel.heartRate.trim().ifEmpty { "0" }
                val distanceCount =
                    orZero(GoogleDataModel.distanceInMeters.trim())
                val distanceInMeters =
                    String.format(Locale.ENGLISH, "%.2f", distanceCount.toDouble())
                val currentDate = GoogleDataModel.currentDate

                val jsonObject = JSONObject()
                val socket = SocketHandler.getSocket()

                if (socket != null) {

                    jsonObject.put("user_id", userId)
                    jsonObject.put("todays_date", currentDate)
                    jsonObject.put("energy_burned", calories.toDouble())
                    jsonObject.put("heart_rate", heartRateCount.toDouble())
                    jsonObject.put("steps_in_count", stepsCount.toInt())
                    jsonObject.put("distance", distanceInMeters.toDouble())

                    Log.e(TAG, "sendLast7DaysHealthDataUsingSocket: $jsonObject")
                    socket.emit("watchdata", jsonObject)

                } else {
                    Log.e(
                        TAG, "sendLast7DaysHealthDataUsingSocketNot connected : $jsonObject"
                    )

                }
                PrefManager.putBoolean("firstTimeDay30", true)
                PrefManager.putBoolean("firstTimeDay60", true)

            }
            updateTrackerDataDate()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "callAddWatchDataApi: $e")
        }

    }

    /**
     * Reads today's Google Fit totals through getTodaysFitData and emits a single watchdata object
     * dated today in the device's default time zone. A null model, or a model with a blank userId,
     * ends the callback without sending.
     */
    private fun sendCurrentDayGoogleFitDataUsingSocket() {
        defaultCoroutineScope.launch {
            try {
                withContext(Dispatchers.IO + coroutineExceptionHandler) {
                    GoogleFitApiUtils.getTodaysFitData { model: GoogleFitStepsDistanceCompositeModel? ->
                        try {
                            val userId = PrefManager.getString("User ID")

                            val heartRate: String?
                            val stepCount: String?
                            val caloriesBurn: String?
                            val distance: String?
                            val cyclingDistance: String?
                            val swimmingDistance: String?
                            val cyclingDuration: String?
                            val swimmingDuration: String?

                            val today = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(
                                Date(System.currentTimeMillis())
                            )
                            // isNullOrBlank is also true for a null model, because the safe-call
                            // chain then yields null.
                            if (model?.googleFitData?.userId.isNullOrBlank()) return@getTodaysFitData
                            caloriesBurn = model?.googleFitData?.calories
                            stepCount = model?.googleFitData?.steps
                            heartRate = model?.googleFitData?.maximumHeartRate
                            distance = model?.googleFitData?.distanceInMeters
                            cyclingDistance = model?.googleFitData?.cyclingDistance
                            swimmingDistance = model?.googleFitData?.swimmingDistance
                            cyclingDuration = model?.googleFitData?.cyclingDuration
                            swimmingDuration = model?.googleFitData?.swimmingDuration
                            val caloriesText =
                                orZero(caloriesBurn?.trim())
                            val calories =
                                String.format(Locale.ENGLISH, "%.2f", caloriesText.toDouble())
                            // If steps or heart rate is null, these values stay null. Android's
                            // JSONObject.put with a null value removes the key, so the object then
                            // has no steps_in_count or heart_rate.
                            val stepsCount = stepCount?.trim()?.ifEmpty { "0" }
                            val heartRateCount = heartRate?.trim()?.ifEmpty { "0" }
                            val distanceCount =
                                orZero(distance?.trim())
                            val distanceInMeters =
                                String.format(Locale.ENGLISH, "%.2f", distanceCount.toDouble())

                            val cycling_distanceText = orZero(cyclingDistance?.trim())
                            val cycling_distance =
                                String.format(Locale.ENGLISH, "%.2f", cycling_distanceText.toDouble())

                            val swimming_distanceText = orZero(swimmingDistance?.trim())
                            val swimming_distance = String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                swimming_distanceText.toDouble()
                            )

                            val cycling_time = orZero(cyclingDuration?.trim())
                            val swimming_time = orZero(swimmingDuration?.trim())

                            val currentDate = today

                            //steps distance time
                            val steps_distance =
                                orZero(model?.googleFitStepsDistanceData?.stepsDistance?.toDouble()?.toString()).toDouble()

                            val steps_distance_text = String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                steps_distance
                            )

                            // As in the history send, stepsTime loses its last three characters,
                            // so "45000" becomes "45".
                            val steps_time =
                                orZero(model?.googleFitStepsDistanceData?.stepsTime?.toString()).dropLast(
                                    3
                                )


                            val jsonObject = JSONObject()
                            val socket =
                                SocketHandler.getSocket()?.takeIf { it.connect().connected() }
                                    ?: run {
                                        Log.e(
                                            TAG,
                                            "sendGoogleFitDataUsingSocket:Socket is null"
                                        )
                                        return@getTodaysFitData
                                    }


                            jsonObject.put("user_id", userId)
                            jsonObject.put("todays_date", currentDate)
                            // Unlike the history sends, energy, distance and the activity values
                            // go out as strings here, for example "123.46" rather than 123.46.
                            jsonObject.put("energy_burned", calories)
                            jsonObject.put("heart_rate", heartRateCount)
                            jsonObject.put("steps_in_count", stepsCount)
                            jsonObject.put("distance", distanceInMeters)
                            jsonObject.put("cycling_distance", cycling_distance)
                            jsonObject.put("swim_distance", swimming_distance)
                            jsonObject.put("cycling_time", cycling_time)
                            jsonObject.put("swimming_time", swimming_time)

                            // Walking and running receive the same stepsDistance and stepsTime
                            // values.
                            jsonObject.put("walking_distance", steps_distance_text)
                            jsonObject.put("walking_time", steps_time)
                            jsonObject.put("running_distance", steps_distance_text)
                            jsonObject.put("running_time", steps_time)

                            Log.e(TAG, "sendGoogleFitDataUsingSocket: $jsonObject")
                            socket.emit("watchdata", jsonObject)

                        } catch (e: Exception) {
                            // Any failure while building or emitting today's object cancels
                            // defaultCoroutineScope. That also stops the GOOGLE_FIT history launch
                            // at its next suspension point, and all work tagged
                            // MyApplication.workerTag is cancelled as well.
                            e.printStackTrace()
                            defaultCoroutineScope.cancel()
                            WorkManager.getInstance(context).cancelAllWorkByTag(MyApplication.workerTag)
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "callAddWatchDataApi: $e")
            }

        }

    }

    /**
     * Builds today's object from the Health Connect aggregate (calories, distance) and the Google
     * Fit model (maximum heart rate), with cycling and swimming values read from
     * HealthConnectUtils fields. Nothing is emitted until both callbacks have fired.
     */
    private fun sendCurrentDayHealthConnectDataUsingSocket() {
        defaultCoroutineScope.launch {
            try {
                withContext(Dispatchers.IO + coroutineExceptionHandler) {
                    HealthConnectUtils.getTodayAggregateData { _,aggregateData ->
                        GoogleFitApiUtils.getTodaysFitData { model: GoogleFitStepsDistanceCompositeModel? ->
                            try {
                                val userId = PrefManager.getString("User ID")

                                val heartRate: String?
                                val stepCount: String?
                                val caloriesBurn: String?
                                val distance: String?

                                val today =
                                    SimpleDateFormat(
                                        "yyyy-MM-dd",
                                        Locale.ENGLISH
                                    ).format(Date(System.currentTimeMillis()))
                                caloriesBurn = aggregateData?.calories
                                // Steps are always sent as "0" on this path, and walking and
                                // running are fixed to "0.00" and "0" below.
                                stepCount = "0"
                                heartRate = model?.googleFitData?.maximumHeartRate
                                distance = aggregateData?.distanceInMeters


                                val caloriesText =
                                    orZero(caloriesBurn?.trim())
                                val calories =
                                    String.format(Locale.ENGLISH, "%.2f", caloriesText.toDouble())
                                val stepsCount = stepCount.trim().ifEmpty { "0" }
                                val heartRateCount = heartRate?.trim()?.ifEmpty { "0" }
                                val distanceCount =
                                    orZero(distance?.trim())
                                val distanceInMeters =
                                    String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        distanceCount.toDouble()
                                    )


                                val currentDate = today


                                //steps distance time
                                val steps_distance_text = String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    0.0.toDouble()
                                )

                                val steps_time = "0"

                                // Cycling and swimming durations are formatted like distances, to
                                // two decimals. The Google Fit current-day send passes durations
                                // on as they are trimmed.
                                val cycling_distance_text =
                                    String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        HealthConnectUtils.cyclingDistance.toDouble()
                                    )

                                val cycling_time =
                                    String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        HealthConnectUtils.cyclingDuration.toDouble()
                                    )

                                val swimming_distance_text =
                                    String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        HealthConnectUtils.swimmingDistance.toDouble()
                                    )

                                val swimming_time =
                                    String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        HealthConnectUtils.swimmingDuration.toDouble()
                                    )

                                val jsonObject = JSONObject()
                                // The socket is only checked for null; there is no connected()
                                // check on this path.
                                val socket =
                                    SocketHandler.getSocket() ?: run {
                                        Log.e(
                                            TAG,
                                            "sendGoogleFitDataUsingSocket:Socket is null"
                                        )
                                        return@getTodaysFitData
                                    }

                                jsonObject.put("user_id", userId)
                                jsonObject.put("todays_date", currentDate)
                                jsonObject.put("energy_burned", calories)
                                jsonObject.put("heart_rate", heartRateCount)
                                jsonObject.put("steps_in_count", stepsCount)
                                jsonObject.put("distance", distanceInMeters)
                                jsonObject.put("cycling_distance", cycling_distance_text)
                                jsonObject.put("swim_distance", swimming_distance_text)
                                jsonObject.put("cycling_time", cycling_time)
                                jsonObject.put("swimming_time", swimming_time)


                                jsonObject.put("walking_distance", steps_distance_text)
                                jsonObject.put("walking_time", steps_time)
                                jsonObject.put("running_distance", steps_distance_text)
                                jsonObject.put("running_time", steps_time)

                                Log.e(TAG, "sendGoogleFitDataUsingSocket: $jsonObject")
                                socket.emit("watchdata", jsonObject)

                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Has the same effect as in the Google Fit current-day send: the
                                // shared scope and all tagged work are cancelled.
                                defaultCoroutineScope.cancel()
                                WorkManager.getInstance(context).cancelAllWorkByTag(MyApplication.workerTag)
                            }

                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "callAddWatchDataApi: $e")
            }

        }

    }

    /**
     * Launches the Strava fetch and returns immediately. onSuccess is passed through unchanged.
     */
    private fun getStravaFitnessUserData(onSuccess: () -> Unit) {

        defaultCoroutineScope.launch {
            withContext(Dispatchers.IO + coroutineExceptionHandler) {
                serviceWorkerStravaFitnessCoroutine(

                    onSuccess = {
                        onSuccess()
                    }

                )
            }

        }
    }

    /**
     * Gives the number of days to fetch: 30 until firstTimeDay30 is set, then the tracked-day
     * count plus one, or 2 when that count is 0. For example, a tracked-day count of 4 gives 5.
     */
    internal fun getDayCount(): Int {
        var dayCount = 0

        if (PrefManager.getBoolean("firstTimeDay30").not()) {
            dayCount = 30

        } else {
            dayCount = Utils.getCountOfDayToTracked()
            if (dayCount != 0) {
                dayCount += 1
            } else {
                dayCount = 2
            }
        }
        return dayCount
    }

    /**
     * Returns (start, end) as epoch-second strings. The end is 23:59:59 today in the default time
     * zone, and the start is 00:00:00 dayCount days earlier. With dayCount 2 the range spans three
     * calendar days. The millisecond field is never reset, but the division by 1000 drops it.
     */
    internal fun getDateRange(dayCount: Int): Pair<String, String> {
        // End of today as the end time
        val currentCalendar = Calendar.getInstance()
        currentCalendar.time = Date()
        currentCalendar.set(Calendar.HOUR_OF_DAY, 23)
        currentCalendar.set(Calendar.MINUTE, 59)
        currentCalendar.set(Calendar.SECOND, 59)
        val endTimeStamp =
            (currentCalendar.timeInMillis / 1000).toString()  // Convert milliseconds to seconds

        // Set start time based on the dayCount
        currentCalendar.add(Calendar.DATE, -dayCount)  // Subtract the number of days
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0)
        currentCalendar.set(Calendar.MINUTE, 0)
        currentCalendar.set(Calendar.SECOND, 0)

        // Get the updated start timestamp
        val startTimeStamp =
            (currentCalendar.timeInMillis / 1000).toString()  // Convert milliseconds to seconds

        return Pair(startTimeStamp, endTimeStamp)
    }
    /**
     * Sends every day that serviceWorkerStravaFitnessCoroutine merged into
     * Constants.finalStravaHashMap, through Last7DaysStravaDistanceSocketSender.
     */
    private fun sendLast7DaysStravaDistanceDataUsingSocket() {

        try {
            // The try only covers starting the launch. Failures inside
            // Last7DaysStravaDistanceSocketSender.run are rethrown by withContext inside the
            // launched coroutine, outside this catch.
            defaultCoroutineScope.launch {
                withContext(Dispatchers.Default + coroutineExceptionHandler) {
                    Last7DaysStravaDistanceSocketSender(this@ServiceWorker).run()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only starts the Garmin previous-day fetch in defaultCoroutineScope; nothing is emitted here.
     */
    private fun getGarminFitnessUserData() {

        defaultCoroutineScope.launch {
            withContext(Dispatchers.Default + coroutineExceptionHandler) {
                GarminApiUtils.getGarminPreviousDayData()
            }

        }

    }
    /**
     * Posts last_saved_date, the current epoch time in seconds, as multipart form data for the
     * stored user id. The request runs in its own scope, whose handler only logs, and this method
     * returns before the request completes. Callers set the first-time flags before calling, so
     * the flags stay set even if the upload fails.
     */
    internal fun updateTrackerDataDate() {
        try {
            val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
                Log.e("updateTrackerDataDate", "Coroutine sync cancelled due to: ${throwable.message}", throwable)
            }
            val repository = WorkerRepository(RetrofitBuilder.apiService)
            val userId = PrefManager.getString("User ID")
            // Current time in whole seconds
            val todayDate = (System.currentTimeMillis().toString()).dropLast(3)
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            builder.addFormDataPart("last_saved_date", todayDate)

            val requestBody: RequestBody = builder.build()
            // Each call uses a new scope, so cancelling defaultCoroutineScope does not stop an
            // upload that has already started.
            CoroutineScope(Dispatchers.IO + handler).launch {
                repository.updateTrackerDataDate(userId, requestBody)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while building the request cancels defaultCoroutineScope, so every later
            // launch into that scope starts already cancelled.
            defaultCoroutineScope.cancel()
        }
    }

    companion object {
        /**
         * Log tag used by most log calls in this class.
         */
        private const val TAG = "ServiceWorker"
    }


}
