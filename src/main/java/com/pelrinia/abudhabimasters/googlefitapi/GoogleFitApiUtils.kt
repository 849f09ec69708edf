/*
 * Reads fitness data from Google Fit through the History, Sessions and Config clients and stores
 * the results in PrefManager keys, shared Constants maps and LiveData, and in this object's model
 * fields. getFitData starts the daily reads and then the multi-day history, activity and sleep
 * reads. Each read only enqueues a Task, and its success listener parses the response, often
 * inside a launch on the IO-backed scope, so results land in any order. Callers that need the data
 * rely on a fixed delay or on a result callback, as readTodaysFitData does. Parsers reset their
 * Pref keys or model before a read and then widen or add into them as responses arrive, so that
 * order must hold. The number of days read for history, activity and sleep comes from the
 * firstTimeDay30 flag and Utils.countOfDayToTracked.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.content.Context
import android.util.Log
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.googlefitapi.models.GoogleFitStepsDistanceCompositeModel
import com.pelrinia.abudhabimasters.googlefitapi.models.GoogleFitTodayDataModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.fitness.result.SessionReadResponse
import com.google.android.gms.tasks.Task
import io.sentry.android.core.SentryLogcatAdapter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow

/**
 * Log tag, also used by verifySessionResponse.
 */
const val TAG = "GoogleFitApiUtils"
/**
 * Stream-name fragment that marks manually entered data points; readTodaysCyclingAndSwimming skips
 * points whose stream name contains it, and the other parsers here test the same literal.
 */
const val USER_INPUT = "user_input"

class GoogleFitApiUtils(val context: Context) {

    private var historyDataIndex: Int = 0
    private val dateFormat: DateFormat = DateFormat.getDateInstance()
    var totalStepDistance = 0.0
    /**
     * Scratch model that dumpDataSet7Days overwrites field by field; readHistoryFitData replaces
     * it before each daily bucket and then copies it into the stored entry.
     */
    internal var googleFit7DaysDataModel = GoogleFitHistoryDataModel()
    internal var dailyHealthFitDataModel = GoogleFitHistoryDataModel()
    /**
     * Running totals for the multi-day activity read: readActivityHistory replaces it once per run
     * and dump7DaysDataSetActivity adds each session's distances and durations (milliseconds) into
     * it.
     */
    internal var googleActivitySessionDataModel = GoogleActivitySessionDataModel()
    /**
     * Today's activity figures: readDailyActivity replaces it before each read, and
     * parseActivityDataSet assigns into it and posts it to
     * Constants.dailyActivityFitMutableLiveData.
     */
    private var dailyActivitySessionDataModel = GoogleActivitySessionDataModel()

    internal var googleSleepSessionDataModel = GoogleSleepSessionDataModel()

    /**
     * Asks the Fit config client to disable Fit for this app's account; success and failure are
     * only logged, and no stored data here is reset.
     */
    fun disableFit() {
        Fitness.getConfigClient(context, GoogleSignIn.getAccountForExtension(context, fitnessOptions)).disableFit()
            .addOnSuccessListener {
                Log.i("GoogleFitApiUtils", "Disabled Google Fit")
            }
            .addOnFailureListener { e -> Log.w("GoogleFitApiUtils", "There was an error disabling Google Fit", e) }
    }


    /**
     * Evaluated once on first access; every account lookup in this class passes these same
     * options.
     */
    val fitnessOptions: FitnessOptions by lazy {
        Constants.GoogleFitApiData.fitnessOptionBuilder
    }


    /**
     * Re-evaluated on each access, never cached.
     */
    private val googleAccount: GoogleSignInAccount get() = GoogleSignIn.getAccountForExtension(context, fitnessOptions)

    /**
     * Success listeners launch their parsing here, off the thread the Task delivers on; some jobs
     * then switch to Main or Default themselves.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Installed on the launches whose failure should stay silent: any exception that reaches it is
     * dropped with no log.
     */
    private val exceptionalHandler = CoroutineExceptionHandler { _, _ -> }


    /**
     * Fire-and-forget: returns at once, and the chosen read runs on the IO scope with no way for
     * the caller to learn when it ends.
     */
    fun getFitData(requestCode: FitActionRequestCode) {
        scope.launch { performActionForRequestCode(requestCode) }
    }

    /**
     * Runs the daily read and then the multi-day reads in that order, waits a fixed time and calls
     * onSuccess. Neither read waits for its Fit results, so onSuccess runs after the wait whether
     * or not the data has arrived; an exception from the reads or from onSuccess is printed and
     * not rethrown.
     */
    suspend fun getFitData(
        onSuccess: suspend () -> Unit
    ){
        try {


            performActionForRequestCode(FitActionRequestCode.READ_DAILIES)
            performActionForRequestCode(FitActionRequestCode.READ_DATA_SEVEN_DAYS)

            // give the asynchronous Fit callbacks time to finish
            delay(5000)

            onSuccess()

        }catch (e : Exception){
            e.printStackTrace()
        }

    }


    /**
     * Only READ_DATA_SEVEN_DAYS and READ_DAILIES start work; any other code is accepted and does
     * nothing.
     */
    private suspend fun performActionForRequestCode(value : FitActionRequestCode) {
        when(value) {
            FitActionRequestCode.READ_DATA_SEVEN_DAYS -> fetchHistoryData()
            FitActionRequestCode.READ_DAILIES -> fetchDailyData()
            else -> {}
        }
    }


    /**
     * Starts the activity, history and sleep reads one after another. Each only enqueues its Fit
     * requests, so this returns before any response is parsed and the three results can arrive in
     * any order.
     */
    suspend fun fetchHistoryData() {
        readActivityHistory()
        readHistoryFitData()
        readSleepSessions()
    }

    /**
     * Hands loadDailyData to a new job on Default and returns at once; exceptions in that job
     * reach exceptionalHandler and are dropped.
     */
    private fun fetchDailyData() {
        scope.launch(exceptionalHandler) {
            withContext(Dispatchers.Default){
                loadDailyData()
            }
        }
    }

    /**
     * readDailyTotal covers today from local midnight; the data set goes to saveDailyHeartRate in
     * a background job, and a failed read calls nothing.
     */
    internal fun readDailyHeartRate() {
        Fitness.getHistoryClient(context, googleAccount)
            .readDailyTotal(DataType.TYPE_HEART_RATE_BPM)
            .addOnSuccessListener { dataSet ->
                scope.launch(exceptionalHandler){saveDailyHeartRate(dataSet)}
            }
            .addOnFailureListener {  }
    }

    /**
     * Same pattern as readDailyHeartRate for today's step total, which setDailySteps receives
     * along with this object.
     */
    internal fun readDailyTotalSteps() {
        Fitness.getHistoryClient(context, googleAccount)
            .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
            .addOnSuccessListener { dataSet ->
                scope.launch(exceptionalHandler){
                    dataSet.setDailySteps(this@GoogleFitApiUtils)
                }

            }
            .addOnFailureListener {  }
    }

    /**
     * Today's calorie total, handed to setDailyCalories in a background job; a failure is silent.
     */
    internal fun readDailyTotalCalories() {
        Fitness.getHistoryClient(context, googleAccount).
        readDailyTotal(DataType.TYPE_CALORIES_EXPENDED)
            .addOnSuccessListener { dataSet ->
                scope.launch(exceptionalHandler){
                        dataSet.setDailyCalories(this@GoogleFitApiUtils)
                    }

            }
            .addOnFailureListener {  }
    }

    /**
     * Today's distance total, handed to setDailyDistance in a background job; a failure is silent.
     */
    internal fun readDailyTotalDistance() {
        Fitness.getHistoryClient(context, googleAccount).
        readDailyTotal(DataType.TYPE_DISTANCE_DELTA)
            .addOnSuccessListener { dataSet ->
                scope.launch(exceptionalHandler){
                    dataSet.setDailyDistance(this@GoogleFitApiUtils)
                }

            }
            .addOnFailureListener {  }
    }

    /**
     * Reads sleep sessions from every app over a window that starts NO_OF_DAYS_SLEEP days back at
     * 21:00 and ends now. With a value of 1 and a run at 08:00, for example, it covers 21:00
     * yesterday to 08:00 today. readDailySleepSessions parses the response in a background job.
     */
    internal fun readDailySleepSession() {
        // The reset must come first: parseDailySleepSessionMetadata treats a stored 0 as unset and
        // otherwise only widens from the stored values.
        resetSleepPreferences()
        val sessionsClient = Fitness.getSessionsClient(context, googleAccount)
        val calendar = Calendar.getInstance()
        val now = Date()
        calendar.time = now
        val endTime = calendar.timeInMillis

        calendar.add(Calendar.DATE, -Constants.GoogleFitApiData.NO_OF_DAYS_SLEEP)
        calendar.set(Calendar.HOUR_OF_DAY, 21)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val startTime = calendar.timeInMillis
        val readRequest = SessionReadRequest.Builder()
            .read(DataType.TYPE_SLEEP_SEGMENT)
            .includeSleepSessions()
            .readSessionsFromAllApps()
            .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

        sessionsClient.readSession(readRequest)
            .addOnSuccessListener { response ->
                scope.launch(exceptionalHandler){
                    response.readDailySleepSessions(this@GoogleFitApiUtils)
                }
            }
            .addOnFailureListener {  }
    }

    /**
     * Empty strings and zero epochs are the unset state that parseDailySleepSessionMetadata tests
     * for.
     */
    private fun resetSleepPreferences() {
        PrefManager.putString("sleep_time", "")
        PrefManager.putString("sleep_start_time", "")
        PrefManager.putString("sleep_end_time", "")
        PrefManager.putLong("sleep_start_time_in_millie", 0)
        PrefManager.putLong("sleep_end_time_in_millie", 0)
    }


    /**
     * Widens the stored daily sleep span so that, across calls, it keeps the earliest session
     * start and the latest session end, and stores sleep_time as their difference in milliseconds,
     * with gaps between sessions included. Example: a first session 22:00–06:00 sets both ends and
     * an 8 h span; a second one 23:00–07:00 leaves the start and moves the end, giving 9 h.
     */
    internal fun parseDailySleepSessionMetadata(session: Session) {
        val (startTime, formattedDate) = getSessionStartAndEnd(session)

        // This block is if/else-if, so it moves either the start or the end; the block below is
        // what checks the end in every call.
        if (PrefManager.getLong("sleep_start_time_in_millie") == 0.toLong() ||
            PrefManager.getLong("sleep_start_time_in_millie") > session.getStartTime(TimeUnit.MILLISECONDS)){
            PrefManager.putString("sleep_start_time", String.format(Locale.ENGLISH, startTime))
            PrefManager.putLong(
                "sleep_start_time_in_millie",
                session.getStartTime(TimeUnit.MILLISECONDS)
            )
        } else if (PrefManager.getLong("sleep_end_time_in_millie") == 0.toLong() ||
            PrefManager.getLong("sleep_end_time_in_millie") < session.getEndTime(TimeUnit.MILLISECONDS)){
            PrefManager.putString("sleep_end_time", String.format(Locale.ENGLISH, formattedDate))
            PrefManager.putLong(
                "sleep_end_time_in_millie",
                session.getEndTime(TimeUnit.MILLISECONDS)
            )
        }

        // Either the stored end already covers this session and only the start may need to move
        // earlier, or the end is moved out to this session's end.
        if (PrefManager.getLong("sleep_end_time_in_millie") != 0.toLong() && PrefManager.getLong(
                "sleep_end_time_in_millie"
            ) >= session.getEndTime(TimeUnit.MILLISECONDS)
        ) {
            if (PrefManager.getLong("sleep_start_time_in_millie") == 0.toLong() || PrefManager.getLong(
                    "sleep_start_time_in_millie"
                ) > session.getStartTime(TimeUnit.MILLISECONDS)
            ) {
                PrefManager.putString("sleep_start_time", String.format(Locale.ENGLISH, startTime))
                PrefManager.putLong(
                    "sleep_start_time_in_millie",
                    session.getStartTime(TimeUnit.MILLISECONDS)
                )
            }
        } else {
            PrefManager.putString("sleep_end_time", String.format(Locale.ENGLISH, formattedDate))
            PrefManager.putLong(
                "sleep_end_time_in_millie",
                session.getEndTime(TimeUnit.MILLISECONDS)
            )
        }
        // Stored as a millisecond count in text, e.g. 32400000 for a 9 h span.
        val sleepTime =
            PrefManager.getLong("sleep_end_time_in_millie") - PrefManager.getLong("sleep_start_time_in_millie")

        PrefManager.putString("sleep_time", String.format(Locale.ENGLISH, sleepTime.toString()))
    }





    /**
     * Reads today's activity sessions from every app, from 00:00:01 local time to now, with their
     * calorie, speed, heart-rate, step and distance data. The activity Pref keys and
     * dailyActivitySessionDataModel are reset before the request, so an activity with no session
     * today shows empty. processDailyActivity parses the response in a background job.
     */
    internal fun readDailyActivity() {

        resetActivityPreferences()

        val calendar = Calendar.getInstance()
        val now = Date()
        calendar.time = now
        val endTime = calendar.timeInMillis
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 1
        val startTime = calendar.timeInMillis

        val readRequest: SessionReadRequest = SessionReadRequest.Builder()
            .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
            .read(DataType.TYPE_CALORIES_EXPENDED)
            .read(DataType.TYPE_SPEED)
            .read(DataType.TYPE_HEART_RATE_BPM)
            .read(DataType.TYPE_STEP_COUNT_DELTA)
            .read(DataType.TYPE_DISTANCE_DELTA)
            .includeActivitySessions()
            .readSessionsFromAllApps()
            .build()

        dailyActivitySessionDataModel = GoogleActivitySessionDataModel()

        Fitness.getSessionsClient(context, googleAccount)
            .readSession(readRequest)
            .addOnSuccessListener { response ->
                scope.launch(exceptionalHandler){
                    processDailyActivity(response)
                }
            }
            .addOnFailureListener {  Log.i("GoogleFitApiUtils", "Failed to read session") }

    }

    /**
     * An empty string means no data: parseActivityDataSet writes a key only when its sum is above
     * zero.
     */
    private fun resetActivityPreferences(){
        PrefManager.putString("walking_distance", "")
        PrefManager.putString("running_distance", "")
        PrefManager.putString("swimming_distance", "")
        PrefManager.putString("cycling_distance", "")
        PrefManager.putString("walking_time", "")
        PrefManager.putString("running_time", "")
        PrefManager.putString("cycling_time", "")
        PrefManager.putString("swimming_time", "")
    }


  val STEP_DISTANCE_KEY = "STEP_DISTANCE_KEY"

    /**
     * Sums one session's distance points into per-activity distance and time, then stores the
     * non-zero totals. Points whose stream name contains user_input are skipped, and speed, step
     * and calorie points are only logged. activityName must equal running, cycling, biking or
     * swimming or walking, ignoring case, and biking counts as cycling; other names add nothing.
     * Durations go to Pref in the seconds Utils.convertMilliSecondsInSeconds returns but into the
     * model in milliseconds, and every call posts the model.
     */
    internal fun parseActivityDataSet(dataSet: DataSet, activityName: String) {
        Log.i("GoogleFitApiUtils", "Data returned for Data type: " + dataSet.dataType.name)
        var runningDistance = 0.0
        var walkingDistance = 0.0
        var swimmingDistance = 0.0
        var cyclingDistance = 0.0


        var walkingTime = 0.toLong()
        var swimmingTime = 0.toLong()
        var cyclingTime = 0.toLong()
        var runningTime = 0.toLong()




        for (dp in dataSet.dataPoints) {

            if (dp.dataType.name == DataType.TYPE_SPEED.name) {
                for (field in dp.dataType.fields) {
                    Log.e("Activity_sessions: SPEED", dp.getValue(field).toString())
                }
            } else if (dp.dataType.name == DataType.TYPE_STEP_COUNT_DELTA.name) {
                for (field in dp.dataType.fields) {
                    Log.e("Activity_sessions: STEPS", dp.getValue(field).toString())
                }
            } else if (dp.dataType.name == DataType.TYPE_CALORIES_EXPENDED.name) {
                for (field in dp.dataType.fields) {
                    Log.e("Activity_sessions: CALORIES", dp.getValue(field).toString())
                }
            } else if (dp.dataType.name == DataType.TYPE_DISTANCE_DELTA.name) {

                val originalDataSource = dp.originalDataSource

                // manually entered distances are ignored
                if (!originalDataSource.streamName.contains("user_input")) {
                    for (field in dp.dataType.fields) {
                        // Exact match after lowercasing, so a name such as running.treadmill adds
                        // nothing here, unlike the substring match in dump7DaysDataSetActivity.
                        if (activityName.lowercase() == ("Running".lowercase())) {
                            // The value goes through its text form to Float, so it carries Float
                            // precision when it is added as a Double.
                            runningDistance += dp.getValue(field).toString().toFloat().toDouble()
                            runningTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        } else if (activityName.lowercase() == ("Cycling".lowercase())) {
                            cyclingDistance += dp.getValue(field).toString().toFloat().toDouble()
                            cyclingTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        } else if (activityName.lowercase() == ("biking".lowercase())){
                            cyclingDistance += dp.getValue(field).toString().toFloat().toDouble()
                            cyclingTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        } else if (activityName.lowercase() == ("Swimming".lowercase())) {
                            swimmingDistance += dp.getValue(field).toString().toFloat().toDouble()
                            swimmingTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        } else if (activityName.lowercase() == ("Walking".lowercase())) {
                            walkingDistance += dp.getValue(field).toString().toFloat().toDouble()
                            walkingTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        }
                        Log.e("Activity_sessions: DISTANCE", dp.getValue(field).toString())
                    }
                }
            }
        }
        // Assignment, not addition: a later data set for the same activity replaces this model
        // value and its Pref string.
        if (walkingDistance > 0) {
            dailyActivitySessionDataModel.walkingDistance = walkingDistance
            PrefManager.putString("walking_distance", String.format(
                Locale.ENGLISH, walkingDistance.toString())
            )
        }
        if (swimmingDistance > 0) {
            dailyActivitySessionDataModel.swimmingDistance = swimmingDistance
            PrefManager.putString("swimming_distance", String.format(
                Locale.ENGLISH, swimmingDistance.toString())
            )
        }
        if (cyclingDistance > 0) {
            dailyActivitySessionDataModel.cyclingDistance = cyclingDistance
            PrefManager.putString("cycling_distance", String.format(
                Locale.ENGLISH, cyclingDistance.toString())
            )
        }
        if (runningDistance > 0) {
            dailyActivitySessionDataModel.runningDistance = runningDistance
            PrefManager.putString("running_distance", String.format(
                Locale.ENGLISH, runningDistance.toString())
            )
        }
        // Pref holds seconds, while the model field below keeps milliseconds.
        if (walkingTime > 0) {
            PrefManager.putString("walking_time", String.format(
                Locale.ENGLISH,
                Utils.convertMilliSecondsInSeconds(walkingTime).toString()
            ))
            dailyActivitySessionDataModel.walkingDuration = walkingTime.toDouble()
            Log.i(
                "GoogleFitApiUtils",
                "\n \t Activity Time in Seconds: Walking : " + Utils.convertMilliSecondsInSeconds(
                    walkingTime
                )
            )
        }
        if (swimmingTime > 0) {
            PrefManager.putString("swimming_time", String.format(
                Locale.ENGLISH,
                Utils.convertMilliSecondsInSeconds(swimmingTime).toString()
            ))
            dailyActivitySessionDataModel.swimmingDuration = swimmingTime.toDouble()
            Log.i(
                "GoogleFitApiUtils",
                "\n \t Activity Time in Seconds: Swimming : " + Utils.convertMilliSecondsInSeconds(
                    swimmingTime
                )
            )
        }
        if (cyclingTime > 0) {
            PrefManager.putString("cycling_time", String.format(
                Locale.ENGLISH,
                Utils.convertMilliSecondsInSeconds(cyclingTime).toString()
            ))
            dailyActivitySessionDataModel.cyclingDuration = cyclingTime.toDouble()
            Log.i(
                "GoogleFitApiUtils",
                "\n \t Activity Time in Seconds: Cycling : " + Utils.convertMilliSecondsInSeconds(
                    cyclingTime
                )
            )
        }
        if (runningTime > 0) {
            PrefManager.putString("running_time", String.format(
                Locale.ENGLISH,
                Utils.convertMilliSecondsInSeconds(runningTime).toString()
            ))
            dailyActivitySessionDataModel.runningDuration = runningTime.toDouble()
            Log.i(
                "GoogleFitApiUtils",
                "\n \t Activity Time in Seconds: Running : " + Utils.convertMilliSecondsInSeconds(runningTime)
            )
        }
        // postValue lets this run from the background job; if several posts land before the main
        // thread runs, observers see only the latest one.
        Constants.dailyActivityFitMutableLiveData.postValue(dailyActivitySessionDataModel)
    }




    /**
     * Applies one sleep session's span to its slot keys, then walks its sleep segment data sets.
     */
    internal fun dumpSleepSession(session: Session, dataSets: List<DataSet>) {
        dumpSleepSessionMetadata(session)
        dumpSleepDataSets(dataSets)
    }

    /**
     * Handles one night's response on the main thread: it resets all five slots, then, for each
     * session, widens that session's slot and records the night's date in sleep_dates.
     * dumpSleepSessionMetadata starts its own job, so the slot updates run after this block and
     * not inline with the loop.
     */
    private fun dumpSleepSessions(response: SessionReadResponse, currentDate: String = "") {
        scope.launch {
            withContext(Dispatchers.Main) {
                // Each response is one night: its slots start unset, so that one night's span is
                // not widened by another night's sessions.
                listOf("", "_s1", "_s2", "_s3", "_s4").forEach { slot ->
                    PrefManager.putLong("sleep_start_time_in_millie$slot", 0)
                    PrefManager.putLong("sleep_end_time_in_millie$slot", 0)
                }
                for (session in response.sessions) {
                    dumpSleepSessionMetadata(session = session)
                    var dayDate: String = currentDate
                    // sleep_dates is a comma-separated list. currentDate is appended once, even
                    // when a response has several sessions.
                    val storedDates = PrefManager.getString("sleep_dates")
                    // For example, with D1 stored and currentDate D2 the key becomes D1,D2; with
                    // nothing stored it becomes D2.
                    if (storedDates.split(",").contains(currentDate))
                        dayDate = storedDates
                    else if (storedDates.isNotEmpty())
                        dayDate = "$storedDates,$currentDate"
                    PrefManager.putString("sleep_dates", dayDate)
                    val dataSets = response.getDataSet(session)
                    dumpSleepDataSets(dataSets)
                }
            }
        }
    }

    /**
     * Picks the slot keys from the session name, then widens that slot's span and stores its
     * sleep_time as a millisecond count in text. It runs in its own job on the main thread, so a
     * call returns before the Pref keys change.
     */
    private fun dumpSleepSessionMetadata(session: Session) {
        scope.launch {
            withContext(Dispatchers.Main) {
                val (startTime, formattedDate) = getSessionStartAndEnd(session)

                var timeLabel = "sleep_time"
                var startLabel = "sleep_start_time"
                var endLabel = "sleep_end_time"
                var startLabelEpoch = "sleep_start_time_in_millie"
                var endLabelEpoch = "sleep_end_time_in_millie"

                // the last two characters of the session name select the sleep slot
                if (session.name.length > 3) {
                    // Example: a name of four or more characters ending in S3 maps to the _s3
                    // keys; shorter names and other endings keep the unsuffixed keys, which are
                    // the same keys the daily path writes.
                    val sleepType = session.name.substring(session.name.count() - 2)
                    if (sleepType == "S1") {
                        timeLabel = "sleep_time_s1"
                        startLabel = "sleep_start_time_s1"
                        endLabel = "sleep_end_time_s1"
                        startLabelEpoch = "sleep_start_time_in_millie_s1"
                        endLabelEpoch = "sleep_end_time_in_millie_s1"
                    } else if (sleepType == "S2") {
                        timeLabel = "sleep_time_s2"
                        startLabel = "sleep_start_time_s2"
                        endLabel = "sleep_end_time_s2"
                        startLabelEpoch = "sleep_start_time_in_millie_s2"
                        endLabelEpoch = "sleep_end_time_in_millie_s2"
                    } else if (sleepType == "S3") {
                        timeLabel = "sleep_time_s3"
                        startLabel = "sleep_start_time_s3"
                        endLabel = "sleep_end_time_s3"
                        startLabelEpoch = "sleep_start_time_in_millie_s3"
                        endLabelEpoch = "sleep_end_time_in_millie_s3"
                    } else if (sleepType == "S4") {
                        timeLabel = "sleep_time_s4"
                        startLabel = "sleep_start_time_s4"
                        endLabel = "sleep_end_time_s4"
                        startLabelEpoch = "sleep_start_time_in_millie_s4"
                        endLabelEpoch = "sleep_end_time_in_millie_s4"
                    }
                }

                // This is the same widening as the daily sleep path, kept per slot: earliest start
                // and latest end, with 0 meaning unset (dumpSleepSessions unsets them per night).
                if (PrefManager.getLong(startLabelEpoch) == 0.toLong() || PrefManager.getLong(startLabelEpoch) > session.getStartTime(
                        TimeUnit.MILLISECONDS
                    )
                ) {
                    PrefManager.putString(startLabel, String.format(Locale.ENGLISH, startTime))
                    PrefManager.putLong(
                        startLabelEpoch,
                        session.getStartTime(TimeUnit.MILLISECONDS)
                    )
                }

                // Unlike the daily path, start and end are tested independently here, so one
                // session can move both.
                if (PrefManager.getLong(endLabelEpoch) == 0.toLong() || PrefManager.getLong(endLabelEpoch) < session.getEndTime(
                        TimeUnit.MILLISECONDS
                    )
                ) {

                    PrefManager.putString(endLabel, String.format(Locale.ENGLISH, formattedDate))
                    PrefManager.putLong(
                        endLabelEpoch,
                        session.getEndTime(TimeUnit.MILLISECONDS)
                    )
                }

                // Span of the slot from earliest start to latest end; sessions 23:00–02:00 and
                // 03:00–06:30 give 7.5 h, stored as 27000000.
                val sleepTime =
                    PrefManager.getLong(endLabelEpoch) - PrefManager.getLong(startLabelEpoch)

                PrefManager.putString(timeLabel, String.format(Locale.ENGLISH, sleepTime.toString()))
            }
        }
    }

    private fun dumpSleepDataSets(dataSets: List<DataSet>) {
        for (dataSet in dataSets) {
            for (dp in dataSet.dataPoints) {
                val index = dp.getValue(Field.FIELD_SLEEP_SEGMENT_TYPE).asInt()
                val diff = dp.getEndTime(TimeUnit.MILLISECONDS) -
                        dp.getStartTime(TimeUnit.MILLISECONDS)
                val diffMin = TimeUnit.MILLISECONDS.toMinutes(diff)
            }
        }
    }

    /**
     * Reads one sleep window per night for the tracked day count, starting with last night, and
     * the response handler dates each night and passes it to dumpSleepSessions.
     * Constants.sleepSessionHashMap and sleep_dates are cleared first, so each run rebuilds them.
     */
    private suspend fun readSleepSessions() {
        Constants.sleepSessionHashMap.clear()
        PrefManager.putString("sleep_dates", "")

        // Day-count rule shared with readHistoryFitData and readActivityHistory: 30 until the
        // firstTimeDay30 flag is set, then 2 when Utils.countOfDayToTracked is 0, otherwise that
        // count plus one, so a count of 5 gives 6.
        var actualTrackedDayCount = if (!PrefManager.getBoolean("firstTimeDay30"))
            30
        else if (Utils.countOfDayToTracked == 0)
            2
        else
            Utils.countOfDayToTracked + 1

        Log.i("GoogleFitApiUtils", "read7SleepSessions: Day count to be tracked is $actualTrackedDayCount")
        var i = 1

        // each night runs from 21:00 of one day to 10:00 of the next
        while (i <= actualTrackedDayCount) {

            val sessionsClient = Fitness.getSessionsClient(context, googleAccount)
            // endCal holds the window's start, 21:00 i days back, and startCal its end, 10:00 on
            // the following day; with i = 1 the window is 21:00 yesterday to 10:00 today.
            val endCal = Calendar.getInstance()
            endCal.timeZone = TimeZone.getDefault()
            endCal.add(Calendar.DAY_OF_MONTH, -i)
            endCal.set(Calendar.HOUR_OF_DAY, 21)
            endCal.set(Calendar.MINUTE, 0)
            endCal.set(Calendar.SECOND, 0)
            val endTime = endCal.timeInMillis
            // These shared values are overwritten on every pass, so after the loop they hold the
            // oldest night's window.
            Constants.sleepStartTime = endTime

            val startCal = Calendar.getInstance()
            startCal.add(Calendar.DAY_OF_MONTH, -(i - 1))
            startCal.set(Calendar.HOUR_OF_DAY, 10)
            startCal.set(Calendar.MINUTE, 0)
            startCal.set(Calendar.SECOND, 0)
            val startTime = startCal.timeInMillis
            Constants.sleepEndTime = startTime

            val readRequest = SessionReadRequest.Builder()
                .read(DataType.TYPE_SLEEP_SEGMENT)
                .enableServerQueries()
                .includeSleepSessions()
                .readSessionsFromAllApps()
                .setTimeInterval(endTime, startTime, TimeUnit.MILLISECONDS)
                .build()

            // Each night is requested separately and not awaited, so nights may be handled in any
            // order.
            sessionsClient
                .readSession(readRequest)
                .addOnSuccessListener { response ->
                    val nextCal = Calendar.getInstance()
                    // The night is labelled with the date the first returned session ends on,
                    // usually the morning after; a night with no session gets the date of its
                    // 21:00 start.
                    if (response.sessions.isNotEmpty()) {
                        nextCal.timeInMillis =
                            response.sessions[0].getEndTime(TimeUnit.MILLISECONDS)
                    } else {
                        nextCal.timeInMillis = endCal.timeInMillis
                    }
                    val dayDate =
                        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(nextCal.time)
                    dumpSleepSessions(response, dayDate)
                }
                .addOnFailureListener {  }
            i++
        }

    }

    /**
     * Whole minutes, rounded down: 90 min 59 s gives 90.
     */
    private fun calculateSessionDuration(session: Session): Long {
        val diff =
            session.getEndTime(TimeUnit.MILLISECONDS) - session.getStartTime(TimeUnit.MILLISECONDS)
        return TimeUnit.MILLISECONDS.toMinutes(diff)
    }

    /**
     * Both ends are formatted in the default locale's date-time style; these are the strings
     * stored in the sleep start and end keys.
     */
    internal fun getSessionStartAndEnd(session: Session): Pair<String, String> {
        DateFormat.getDateTimeInstance().run {
            return format(session.getStartTime(TimeUnit.MILLISECONDS)) to
                    format(session.getEndTime(TimeUnit.MILLISECONDS))
        }
    }


    /**
     * Sends the request from queryFitnessData; the listener clears the steps, calories, distance
     * and heart_rate keys and hands each data set to processDataSet.
     */
    private fun readHistoryData(): Task<DataReadResponse> {
        // Begin by creating the query.
        val readRequest = queryFitnessData()

        // Invoke the History API to fetch the data with the query
        return Fitness.getHistoryClient(context, googleAccount).readData(readRequest)
            .addOnSuccessListener { response ->
                printData(response)
            }
            .addOnFailureListener {  }
    }


    /**
     * Reads a custom range, and each data set of the response goes to processDataSetByTimeStamp in
     * its own background job. The returned Task lets callers add listeners of their own.
     */
    fun readHistoryDataByTimeStamp(fromTimeStamp: Long, toTimeStamp : Long): Task<DataReadResponse> {
        // Begin by creating the query.
        val readRequest = queryFitnessDataByTimeStamp(
            fromTimeStamp = fromTimeStamp,
            toTimeStamp = toTimeStamp
        )

        // Invoke the History API to fetch the data with the query
        return Fitness.getHistoryClient(context, googleAccount)
            .readData(readRequest)
            .addOnSuccessListener { response ->
                printDataByTimestamp(response)
            }
            .addOnFailureListener {  }
    }


    /**
     * Builds a request for steps, calories, distance, heart rate and heart points in one-day
     * buckets, from 00:00:01 today in local time to now, so at most one bucket comes back.
     */
    private fun queryFitnessData(): DataReadRequest {
        val calendar = Calendar.getInstance()
        val now = Date()
        calendar.time = now
        val endTime = calendar.timeInMillis

        calendar.add(Calendar.DATE, -(Constants.GoogleFitApiData.NO_OF_DAYS_HISTORY))
        val startHistoryTimeStamp = calendar.timeInMillis

        val todayCalendar = Calendar.getInstance()
        todayCalendar[Calendar.HOUR_OF_DAY] = 0
        todayCalendar[Calendar.MINUTE] = 0
        todayCalendar[Calendar.SECOND] = 1
        SentryLogcatAdapter.e(
            "GoogleFitApiUtils",
            "DateStart: " + todayCalendar.time
        )
        val Last30Days = todayCalendar.timeInMillis


        return DataReadRequest.Builder()
            .aggregate(DataType.TYPE_STEP_COUNT_DELTA)
            .aggregate(DataType.TYPE_CALORIES_EXPENDED)
            .aggregate(DataType.TYPE_DISTANCE_DELTA)
            .aggregate(DataType.TYPE_HEART_RATE_BPM)
            .aggregate(DataType.TYPE_HEART_POINTS)
            .enableServerQueries()
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(Last30Days, endTime, TimeUnit.MILLISECONDS)
            .build()
    }


    /**
     * Clears the four daily keys first, so a response without data leaves them empty. Buckets are
     * read when present, and the flat data sets only when there are none; each data set is
     * processed in its own job, so the keys refill later in no fixed order.
     */
    private fun printData(dataReadResult: DataReadResponse) {

        PrefManager.putString("steps", "")
        PrefManager.putString("calories", "")
        PrefManager.putString("distance", "")
        PrefManager.putString("heart_rate", "")

        if (dataReadResult.buckets.isNotEmpty()) {
            for (bucket in dataReadResult.buckets) {
                val dataSets = bucket.dataSets
                for (dataSet in dataSets) {
                    dumpDataSet(dataSet)
                }
            }
        } else if (dataReadResult.dataSets.isNotEmpty()) {
            for (dataSet in dataReadResult.dataSets) {
                dumpDataSet(dataSet)
            }
        }
    }


    /**
     * Reads one bucket per day for the tracked day count, ending with yesterday, and stores a
     * GoogleFitHistoryDataModel per day in Constants.historyDataHashMap, keyed yyyy-MM-dd. With a
     * day count of 2 the range is 00:00:00 the day before yesterday to 23:59:59 yesterday; today
     * is never included.
     */
    private suspend fun readHistoryFitData() {
        Constants.historyDataHashMap.clear()
        var actualTrackedDayCount = if (!PrefManager.getBoolean("firstTimeDay30"))
            30
        else if (Utils.countOfDayToTracked == 0)
            2
        else
            Utils.countOfDayToTracked + 1

        val endCal = Calendar.getInstance()
        endCal.timeZone = TimeZone.getDefault()
        endCal.add(Calendar.DAY_OF_MONTH, -1)
        endCal.set(Calendar.HOUR_OF_DAY, 23)
        endCal.set(Calendar.MINUTE, 59)
        endCal.set(Calendar.SECOND, 59)
        val endTime = endCal.timeInMillis

        // Steps back count − 1 more days from yesterday, so the range spans exactly count calendar
        // days.
        endCal.add(Calendar.DAY_OF_MONTH, -actualTrackedDayCount + 1)
        endCal.set(Calendar.HOUR_OF_DAY, 0)
        endCal.set(Calendar.MINUTE, 0)
        endCal.set(Calendar.SECOND, 0)
        val startTime = endCal.timeInMillis

        val readRequest = queryFitnessData(startTime,endTime)
        Fitness.getHistoryClient(context, googleAccount)
            .readData(readRequest)
            .addOnSuccessListener { response ->
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                for (bucket in response.buckets) {
                    // The key is the bucket's start date in the device's time zone.
                    val currentDate = format.format(Date(bucket.getStartTime(TimeUnit.MILLISECONDS)))
                    // Reset before each bucket: dumpDataSet7Days only overwrites the fields it
                    // finds, so without this a day with no heart rate would keep the previous
                    // day's value.
                    googleFit7DaysDataModel = GoogleFitHistoryDataModel()
                    for (i in bucket.dataSets.withIndex()) {
                        dumpDataSet7Days(i.value, i.index)
                    }
                    val googleFitHistoryDataModel = GoogleFitHistoryDataModel()

                    googleFitHistoryDataModel.currentDate = currentDate
                    // A field with no data point is stored as 0 instead of empty.
                    googleFitHistoryDataModel.steps = googleFit7DaysDataModel.steps.ifEmpty { "0" }
                    googleFitHistoryDataModel.calories = googleFit7DaysDataModel.calories.ifEmpty { "0" }
                    googleFitHistoryDataModel.distanceInMeters = googleFit7DaysDataModel.distanceInMeters.ifEmpty { "0" }
                    googleFitHistoryDataModel.heartRate = googleFit7DaysDataModel.heartRate.ifEmpty { "0" }
                    Constants.historyDataHashMap[currentDate] = googleFitHistoryDataModel
                    Log.i("GoogleFitData", "GoogleFitData Collected for $currentDate -> Steps: ${googleFitHistoryDataModel.steps}, Calories: ${googleFitHistoryDataModel.calories}, Distance: ${googleFitHistoryDataModel.distanceInMeters} meters, Heart Rate: ${googleFitHistoryDataModel.heartRate}")
                }

                Log.e("DATA_HISTORYY", Constants.historyDataHashMap.toString())
            }
            .addOnFailureListener {
                Log.e("HISTORY_TAG", "There was a problem reading the data.", it)
            }
    }


    /**
     * The other four types use their default sources, and results come back in one-day buckets.
     */
    private fun queryFitnessData(startTime: Long, endTime: Long): DataReadRequest {
        // steps are taken from Google Fit's estimated_steps stream
        val stepSource = DataSource.Builder()
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(DataSource.TYPE_DERIVED)
            .setStreamName("estimated_steps")
            .setAppPackageName("com.google.android.gms")
            .build()

        return DataReadRequest.Builder()
            .aggregate(stepSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
            .aggregate(DataType.TYPE_CALORIES_EXPENDED)
            .aggregate(DataType.AGGREGATE_DISTANCE_DELTA)
            .aggregate(DataType.TYPE_HEART_RATE_BPM)
            .aggregate(DataType.TYPE_HEART_POINTS)
            .enableServerQueries()
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

    }


    /**
     * Builds the same request as queryFitnessData(startTime, endTime).
     */
    private fun queryLast7DaysFitnessData(startTime: Long, endTime: Long): DataReadRequest {
        val stepSource = DataSource.Builder()
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(DataSource.TYPE_DERIVED)
            .setStreamName("estimated_steps")
            .setAppPackageName("com.google.android.gms")
            .build()

        return DataReadRequest.Builder()
            .aggregate(stepSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
            .aggregate(DataType.TYPE_CALORIES_EXPENDED)
            .aggregate(DataType.AGGREGATE_DISTANCE_DELTA)
            .aggregate(DataType.TYPE_HEART_RATE_BPM)
            .aggregate(DataType.TYPE_HEART_POINTS)
            .enableServerQueries()
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()
    }


    /**
     * Merges one day's response into Constants.historyDataHashMap under todayDate, on the main
     * thread. If the parsed model has no distance, steps or heart rate, the entry already stored
     * for that date, or an empty model, is written back instead; calories alone do not count as
     * data. For example, a response that carries only a calorie value leaves the stored entry as
     * it was.
     */
    private fun printData7Days(dataReadResult: DataReadResponse, todayDate: String) {
        scope.launch(Dispatchers.Main) {
            googleFit7DaysDataModel = GoogleFitHistoryDataModel()
            val googleFit7DayHashMap = Constants.historyDataHashMap[todayDate]

            // The flow emits once, after every data set has been parsed into
            // googleFit7DaysDataModel, so collect sees the finished model.
            flow {
                if (dataReadResult.buckets.isNotEmpty()) {
                    for (bucket in dataReadResult.buckets) {
                        val dataSets = bucket.dataSets
                        for (i in dataSets.withIndex()) {
                            dumpDataSet7Days(i.value, i.index)
                        }
                    }
                } else if (dataReadResult.dataSets.isNotEmpty()) {
                    for (i in dataReadResult.dataSets.withIndex()) {
                        dumpDataSet7Days(i.value, i.index)
                    }
                }
                emit(googleFit7DaysDataModel)
            }.collect {
                val healthFitDataModel = if (it.distanceInMeters.isNotEmpty()
                    || it.steps.isNotEmpty()
                    || it.heartRate.isNotEmpty()
                )
                    it
                else {
                    googleFit7DayHashMap ?: GoogleFitHistoryDataModel()
                }

                val googleHistoryDataModel = GoogleFitHistoryDataModel()
                googleHistoryDataModel.currentDate = todayDate
                googleHistoryDataModel.calories = healthFitDataModel.calories
                googleHistoryDataModel.distanceInMeters = healthFitDataModel.distanceInMeters
                googleHistoryDataModel.heartRate = healthFitDataModel.heartRate
                googleHistoryDataModel.steps = healthFitDataModel.steps
                Constants.historyDataHashMap[todayDate] = googleHistoryDataModel
            }

        }

    }


    /**
     * Copies each recognised field into googleFit7DaysDataModel, and a later point overwrites an
     * earlier one: steps, calories and distance directly, and the average field as heart rate.
     * average and intensity values are also appended to
     * Constants.GoogleFitApiData.collectedBpmStepsDataString as type=value pairs, where the type
     * is the third dot-separated part of the data type name; for com.google.heart_rate.summary
     * with average 72.5, heart_rate=72.5 is added.
     */
    internal fun dumpDataSet7Days(dataSet: DataSet, index: Int) {
        for (dp in dataSet.dataPoints) {
            for (field in dp.dataType.fields) {
                if (field.name == "steps") {
                    val steps = dp.getValue(field).toString()
                    googleFit7DaysDataModel.steps = steps
                } else if (field.name == "calories") {
                    val calories = dp.getValue(field).toString()
                    String.format("%.2f", calories.toDouble())
                    googleFit7DaysDataModel.calories = calories
                } else if (field.name == "distance") {
                    val distance = dp.getValue(field).toString()
                    googleFit7DaysDataModel.distanceInMeters = distance
                } else if (field.name == "average") {
                    if (dp.dataType.name.length > 1) {
                        val heartRate = dp.getValue(field).toString()
                        googleFit7DaysDataModel.heartRate = heartRate
                        Constants.GoogleFitApiData.collectedBpmStepsDataString += dp.dataType.name.split(
                            "."
                        )[2] + "=" + dp.getValue(field) + " "
                    }
                } else if (field.name == "intensity") {
                    if (dp.dataType.name.length > 1) {
                        val intensity = dp.getValue(field).toString() + " "
                        Constants.GoogleFitApiData.collectedBpmStepsDataString += dp.dataType.name
                            .split(".")[2] + "=" + dp.getValue(field) + " "
                    }
                }
            }


        }
    }


    /**
     * Each data set is processed in its own job, so calls for several data sets do not wait for
     * one another.
     */
    private fun dumpDataSet(dataSet: DataSet) {
        scope.launch {
            processDataSet(dataSet)
        }

    }


    /* TIME STAMP METHODS */


    private fun queryFitnessDataByTimeStamp(fromTimeStamp: Long, toTimeStamp: Long): DataReadRequest {

        // The range runs from fromTimeStamp to now, with calories and heart rate in one-day
        // buckets.
        val endTime = System.currentTimeMillis()

        return DataReadRequest.Builder()
            .aggregate(DataType.TYPE_CALORIES_EXPENDED)
            .aggregate(DataType.TYPE_HEART_RATE_BPM)
            .enableServerQueries()
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(fromTimeStamp, endTime, TimeUnit.MILLISECONDS)
            .build()

    }

    /**
     * Same bucket-first rule as printData, but no key is cleared first.
     */
    private fun printDataByTimestamp(dataReadResult: DataReadResponse) {
        if (dataReadResult.buckets.isNotEmpty()) {
            for (bucket in dataReadResult.buckets) {
                val dataSets = bucket.dataSets
                for (dataSet in dataSets) {
                    dumpDataSetByTimeStamp(dataSet)
                }
            }
        } else if (dataReadResult.dataSets.isNotEmpty()) {

            for (dataSet in dataReadResult.dataSets) {
                dumpDataSetByTimeStamp(dataSet)
            }
        }
    }


    private fun dumpDataSetByTimeStamp(dataSet: DataSet) {
        scope.launch {
            processDataSetByTimeStamp(dataSet)
        }

    }


    /**
     * Reads activity sessions from every app over the last 24 hours, and verifySessionResponse
     * handles the response in a background job. The Task is returned for the caller's own
     * listeners.
     */
    fun verifySession() : Task<SessionReadResponse> {

        val readRequest: SessionReadRequest = readFitnessSession()

        // Invoke the Sessions API to fetch the sessions with the query
        return Fitness.getSessionsClient(context, googleAccount)
            .readSession(readRequest)
            .addOnSuccessListener { response ->
                scope.launch {
                    verifySessionResponse(response)
                }
            }
            .addOnFailureListener {
                Log.i("GoogleFitApiUtils", "Failed to read session")
            }

    }

    private fun readFitnessSession(): SessionReadRequest {
        val calendar = Calendar.getInstance()
        val now = Date()
        calendar.time = now
        val endTime = calendar.timeInMillis

        // Adding −1 to DAY_OF_WEEK moves the date back one day, as DATE would, so the window is
        // the 24 hours before now.
        calendar.add(Calendar.DAY_OF_WEEK, -1)
        val startTime = calendar.timeInMillis

        val readRequest: SessionReadRequest = SessionReadRequest.Builder()
            .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
            .read(DataType.TYPE_CALORIES_EXPENDED)
            .read(DataType.TYPE_SPEED)
            .read(DataType.TYPE_HEART_RATE_BPM)
            .read(DataType.TYPE_STEP_COUNT_DELTA)
            .read(DataType.TYPE_DISTANCE_DELTA)
            .includeActivitySessions()
            .readSessionsFromAllApps()
            .build()
        return readRequest
    }


    /**
     * Sums the data set's non-manual distance points into running or walking totals and posts them
     * as a map to Constants.fitDailyActivityData, on the main thread. A point whose stream name
     * contains run counts as running, and every other distance point counts as walking. The map
     * holds only keys that got a point, so it is empty when none did.
     */
    fun dumpActivityDataSet(dataSet: DataSet) {
        scope.launch(exceptionalHandler) {
            withContext(Dispatchers.Main) {
                val dailyActivitySessionHashMap = HashMap<String, Float>()
                var runningDistance = 0f
                var walkingDistance = 0f
                var swimmingDistance = 0f
                var cyclingDistance = 0f

                dataSet.dataPoints.map { dp ->
                    if (dp.dataType.equals(DataType.TYPE_DISTANCE_DELTA)) {
                        dp.getValue(dp.dataType.fields[0]).toString().run {
                            val distance = this
                            if (!dp.originalDataSource.streamName.contains("user_input"))
                                when {
                                    dp.originalDataSource.streamName.contains("run") -> {
                                        runningDistance += distance.toFloat()
                                        dailyActivitySessionHashMap["fitRunDailyDistance"] =
                                            runningDistance
                                    }
                                    else -> {
                                        walkingDistance += distance.toFloat()
                                        dailyActivitySessionHashMap["fitWalkingDailyDistance"] =
                                            walkingDistance
                                    }
                                }
                                .also {
                                    PrefManager.putLong(
                                        "fit_activity_daily_distance_last_update_timestamp",
                                        Date().time
                                    )
                                }
                        }
                    }
                }


                // Posted even when empty, so observers also hear of a read that found no distance.
                Constants.fitDailyActivityData.postValue(dailyActivitySessionHashMap)
            }
        }
    }

    /**
     * For today and each tracked day before it, starts two reads over that local day from 00:00:01
     * to 23:59:59: a distance aggregate bucketed by activity type, handed to
     * processActivityHistory, and a sessions read, handed to readSessionHistory.
     * googleActivitySessionDataModel and the activity-session and step-distance maps are reset
     * first, so all days of one run add into fresh totals. Nothing is awaited.
     */
    suspend fun readActivityHistory() {
        googleActivitySessionDataModel = GoogleActivitySessionDataModel()
        Constants.mapGoogleFitActivitySessions.clear()
        Constants.finalStepsDistanceHashMap.clear()

        var actualTrackedDayCount = if (!PrefManager.getBoolean("firstTimeDay30"))
            30
        else if (Utils.countOfDayToTracked == 0)
            2
        else
            Utils.countOfDayToTracked + 1

        Log.i("GoogleFitApiUtils", "verify7Sessions: Day count to be tracked is $actualTrackedDayCount")

        // i runs from 0 (today) to the day count inclusive, so count + 1 days are read; with 2
        // that is today, yesterday and the day before.
        var i = 0
        while (i <= actualTrackedDayCount) {

            val calendar = Calendar.getInstance()
            val date = Date()
            calendar.time = date
            calendar.timeZone = TimeZone.getDefault()
            calendar.add(Calendar.DAY_OF_MONTH, -i)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 1)

            val startTime = calendar.timeInMillis

            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            val endTime = calendar.timeInMillis

            // Groups the day's distance into one bucket per activity type, with 1 minute given as
            // the minimum segment duration.
            val readRequest = DataReadRequest.Builder()
                .aggregate(DataType.AGGREGATE_DISTANCE_DELTA)
                .bucketByActivityType(1, TimeUnit.MINUTES)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build()

            Fitness.getHistoryClient(
                context,
                GoogleSignIn.getAccountForExtension(context, fitnessOptions)
            )
                .readData(readRequest)
                .addOnSuccessListener { response ->
                    scope.launch {
                        processActivityHistory(response)
                    }
                }
                .addOnFailureListener { e ->
                    Log.w("GoogleFitApiUtils", "There was an error reading data from Google Fit", e)
                }

            val readSessionRequest =
                readFitnessSession(startTime = startTime, endTime = endTime)

            // Invoke the Sessions API to fetch the sessions of this day
            Fitness.getSessionsClient(context, googleAccount)
                .readSession(readSessionRequest)
                .addOnSuccessListener { response ->
                    scope.launch {
                        // Each pass makes its own Calendar, so this listener gets its own day's
                        // calendar, set to 23:59:59 of that day.
                        readSessionHistory(response, cal = calendar)
                    }
                }
                .addOnFailureListener {
                    Log.i("GoogleFitApiUtils", "Failed to read session")
                }

            // Leaves the loop after the last day, the same point at which the while test would
            // stop it.
            if (i == actualTrackedDayCount)
                break
            i++
        }
    }


    /**
     * Session read for one day with distance, calorie and step data from every app, with server
     * queries allowed.
     */
    private fun readFitnessSession(startTime: Long, endTime: Long): SessionReadRequest {
        return SessionReadRequest.Builder()
            .read(DataType.AGGREGATE_DISTANCE_DELTA)
            .read(DataType.TYPE_CALORIES_EXPENDED)
            .read(DataType.TYPE_STEP_COUNT_DELTA)
            .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
            .readSessionsFromAllApps()
            .enableServerQueries()
            .build()
    }


    /**
     * Parsing is launched and not awaited, so the caller returns before the data set is read.
     */
    internal fun dumpDataSetActivity(
        dataSet: DataSet,
        activityName: String
    ) {

        scope.launch {
            parseDataSetActivity(dataSet, activityName)
        }
    }


    /**
     * Adds one session's non-manual distance points into googleActivitySessionDataModel by
     * activity. Names match by substring after lowercasing: cycling or biking counts as cycling,
     * then swimming, run and walk are tested independently, so a name holding two keys counts
     * under both. For example, running.treadmill adds to running, and a walking session whose
     * points sum to 3000 m adds 3000 to walkingDistance on top of earlier days. Durations are
     * added in milliseconds.
     */
    internal fun dump7DaysDataSetActivity(
        dataSet: DataSet,
        activityName: String
    ) {

        Log.i("GoogleFitApiUtils", "Data returned for Data type: " + dataSet.dataType.name)
        var runningDistance = 0.0
        var walkingDistance = 0.0
        var swimmingDistance = 0.0
        var cyclingDistance = 0.0

        var walkingTime = 0.toLong()
        var swimmingTime = 0.toLong()
        var cyclingTime = 0.toLong()
        var runningTime = 0.toLong()

        for (dp in dataSet.dataPoints) {

            Log.i("GoogleFitApiUtils", "Data point:")
            Log.i("GoogleFitApiUtils", "\tType: " + dp.dataType.name)

            if (dp.dataType.name == DataType.TYPE_SPEED.name) {
                for (field in dp.dataType.fields) {
                    Log.e("Activity_sessions: SPEED", dp.getValue(field).toString())
                }
            } else if (dp.dataType.name == DataType.TYPE_STEP_COUNT_DELTA.name) {
                for (field in dp.dataType.fields) {
                    Log.e("Activity_sessions: STEPS", dp.getValue(field).toString())
                }
            } else if (dp.dataType.name == DataType.TYPE_CALORIES_EXPENDED.name) {
                // calories are not summed per activity
            } else if (dp.dataType.name == DataType.TYPE_DISTANCE_DELTA.name) {

                val originalDataSource = dp.originalDataSource

                if (!originalDataSource.streamName.contains("user_input")) {
                    for (field in dp.dataType.fields) {
                        if (activityName.lowercase().contains("cycling")) {
                            cyclingDistance += dp.getValue(field).toString().toFloat().toDouble()
                            cyclingTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        } else if (activityName.lowercase().contains("biking")) {
                            cyclingDistance += dp.getValue(field).toString().toFloat().toDouble()
                            cyclingTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        }
                        if (activityName.lowercase().contains("swimming")) {
                            swimmingDistance += dp.getValue(field).toString().toFloat().toDouble()
                            swimmingTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        }
                        if (activityName.lowercase().contains("run")) {
                            runningDistance += dp.getValue(field).toString().toFloat().toDouble()
                            runningTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        }
                        if (activityName.lowercase().contains("walk")) {
                            walkingDistance += dp.getValue(field).toString().toFloat().toDouble()
                            walkingTime += Utils.getTimeInMilliSeconds(
                                dp.getStartTime(TimeUnit.MILLISECONDS),
                                dp.getEndTime(TimeUnit.MILLISECONDS)
                            )
                        }
                        Log.e("Activity_sessions: DISTANCE", dp.getValue(field).toString())
                    }
                }
            }
        }
        // Addition rather than assignment, so the model accumulates across every session and day
        // of one readActivityHistory run.
        if (walkingDistance > 0) {
            googleActivitySessionDataModel.walkingDistance += walkingDistance
        }
        if (swimmingDistance > 0) {
            googleActivitySessionDataModel.swimmingDistance += swimmingDistance
        }
        if (cyclingDistance > 0) {
            googleActivitySessionDataModel.cyclingDistance += cyclingDistance
        }
        if (runningDistance > 0) {
            googleActivitySessionDataModel.runningDistance += runningDistance
        }
        if (walkingTime > 0)
            googleActivitySessionDataModel.walkingDuration += walkingTime
        if (runningTime > 0)
            googleActivitySessionDataModel.runningDuration += runningTime
        if (swimmingTime > 0)
            googleActivitySessionDataModel.swimmingDuration += swimmingTime
        if (cyclingTime > 0)
            googleActivitySessionDataModel.cyclingDuration += cyclingTime
    }

    /**
     * Logs only and changes no state.
     */
    internal fun dumpSessionActivity(session: Session) {
        Log.i(
            "GoogleFitApiUtils", "Data returned for Session: " + session.name
                    + "\n\tActivityName: " + session.activity
                    + "\n\tDescription: " + session.description
        )
    }

    /**
     * Reads today's totals, from local midnight to now, in one daily bucket: steps, calories and
     * distance are summed and the highest heart rate kept. Today's cycling and swimming sessions
     * then give their distance (metres) and duration (seconds), and today's step distance comes
     * from Constants.finalStepsDistanceHashMap, which the history read fills. onResult gets null
     * when either read fails.
     */
    internal fun readTodaysFitData(onResult: (GoogleFitStepsDistanceCompositeModel?) -> Unit) {
        val calendar = Calendar.getInstance()
        val endTime = calendar.timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        // Milliseconds are zeroed too, so startTime is exactly local midnight, and today's date
        // key is taken from that instant.
        calendar.set(Calendar.MILLISECOND, 0)
        val startTime = calendar.timeInMillis
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.time)

        val readRequest = DataReadRequest.Builder()
            .aggregate(DataType.TYPE_STEP_COUNT_DELTA)
            .aggregate(DataType.TYPE_CALORIES_EXPENDED)
            .aggregate(DataType.TYPE_DISTANCE_DELTA)
            .aggregate(DataType.TYPE_HEART_RATE_BPM)
            .enableServerQueries()
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

        Fitness.getHistoryClient(context, googleAccount)
            .readData(readRequest)
            .addOnSuccessListener { response ->
                var steps = 0L
                var calories = 0.0
                var distance = 0.0
                var maximumHeartRate = 0.0
                // Data sets from the buckets and from the response's flat list are summed
                // together, so the totals hold whichever layout the response uses.
                val dataSets = response.buckets.flatMap { it.dataSets } + response.dataSets
                for (dataSet in dataSets) {
                    for (dp in dataSet.dataPoints) {
                        for (field in dp.dataType.fields) {
                            // Steps, calories and distance add across points, so step points of
                            // 1200 and 800 give 2000; for heart rate only the summary's max field
                            // is used, keeping the highest value seen.
                            when (field.name) {
                                "steps" -> steps += dp.getValue(field).asInt()
                                "calories" -> calories += dp.getValue(field).asFloat()
                                "distance" -> distance += dp.getValue(field).asFloat()
                                "max" -> maximumHeartRate =
                                    maxOf(maximumHeartRate, dp.getValue(field).asFloat().toDouble())
                            }
                        }
                    }
                }
                val todayData = GoogleFitTodayDataModel(
                    userId = PrefManager.getString("User ID"),
                    calories = calories.toString(),
                    steps = steps.toString(),
                    maximumHeartRate = maximumHeartRate.toString(),
                    distanceInMeters = distance.toString()
                )
                // The composite is built only after the session read, and if that read fails
                // onResult gets null even though the totals were read; googleFitStepsDistanceData
                // is null when today's entry is not yet in the map.
                readTodaysCyclingAndSwimming(startTime, endTime, todayData) { data ->
                    onResult(
                        data?.let {
                            GoogleFitStepsDistanceCompositeModel(
                                stepsDate = today,
                                googleFitData = it,
                                googleFitStepsDistanceData = Constants.finalStepsDistanceHashMap[today]
                            )
                        }
                    )
                }
            }
            .addOnFailureListener {
                Log.w("GoogleFitApiUtils", "There was a problem reading today's data.", it)
                onResult(null)
            }
    }

    /**
     * Sums the distance points of today's cycling (or biking) and swimming sessions, skipping
     * manual entries, into todayData.
     */
    private fun readTodaysCyclingAndSwimming(
        startTime: Long,
        endTime: Long,
        todayData: GoogleFitTodayDataModel,
        onResult: (GoogleFitTodayDataModel?) -> Unit
    ) {
        // Asks only for activity sessions with distance data, across all apps, over the same
        // midnight-to-now range.
        val readRequest = SessionReadRequest.Builder()
            .read(DataType.TYPE_DISTANCE_DELTA)
            .includeActivitySessions()
            .readSessionsFromAllApps()
            .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

        Fitness.getSessionsClient(context, googleAccount)
            .readSession(readRequest)
            .addOnSuccessListener { response ->
                var cyclingDistance = 0.0
                var swimmingDistance = 0.0
                var cyclingTime = 0L
                var swimmingTime = 0L
                for (session in response.sessions) {
                    // Case-insensitive substring match; cycling is tested first, so a name that
                    // matches both counts as cycling only.
                    val activity = session.activity.lowercase()
                    val isCycling = activity.contains("cycling") || activity.contains("biking")
                    val isSwimming = activity.contains("swimming")
                    if (!isCycling && !isSwimming) continue
                    // The duration is the whole session's span as Utils.getTimeInMilliSeconds
                    // gives it, not just the time covered by distance points.
                    val duration = Utils.getTimeInMilliSeconds(
                        session.getStartTime(TimeUnit.MILLISECONDS),
                        session.getEndTime(TimeUnit.MILLISECONDS)
                    )
                    var sessionDistance = 0.0
                    for (dataSet in response.getDataSet(session)) {
                        for (dp in dataSet.dataPoints) {
                            if (dp.originalDataSource.streamName.contains(USER_INPUT)) continue
                            sessionDistance += dp.getValue(Field.FIELD_DISTANCE).asFloat()
                        }
                    }
                    if (isCycling) {
                        cyclingDistance += sessionDistance
                        cyclingTime += duration
                    } else {
                        swimmingDistance += sessionDistance
                        swimmingTime += duration
                    }
                }
                // Distances stay 0.0 when no matching session exists; durations are converted to
                // seconds.
                todayData.cyclingDistance = cyclingDistance.toString()
                todayData.swimmingDistance = swimmingDistance.toString()
                todayData.cyclingDuration = Utils.convertMilliSecondsInSeconds(cyclingTime).toString()
                todayData.swimmingDuration = Utils.convertMilliSecondsInSeconds(swimmingTime).toString()
                onResult(todayData)
            }
            .addOnFailureListener {
                Log.w("GoogleFitApiUtils", "There was a problem reading today's sessions.", it)
                onResult(null)
            }
    }

    companion object {
        fun newInstance(context: Context)= GoogleFitApiUtils(context)

        /**
         * Today's Google Fit data for the current-day socket payload, read with the application
         * context; see readTodaysFitData.
         */
        fun getTodaysFitData(onResult: (GoogleFitStepsDistanceCompositeModel?) -> Unit) {
            newInstance(MyApplication.getInstance()).readTodaysFitData(onResult)
        }
    }


}
