/*
 * Fetches a user's Fitbit health history for a window of recent days and merges it into one record
 * per day. startFitbitApiCalls refreshes the token, seeds an empty FitbitUserAllDailyData for each
 * day into both the history list and the shared finalFitbitDataHashMap, then issues range and
 * activity requests through FitbitApi. The ResponseReceived handlers find the matching day's
 * record by date, fill in their metric, and write the record back to both containers. Each handler
 * also sets its own "called" flag in PrefManager, which isWeeklyApiDataCalled checks together with
 * apiCallDate. After the requests are issued, today's record is copied into preferences and posted
 * to fitbitUserCurrentDayHealthLiveData.
 */
package com.pelrinia.abudhabimasters.fitbit

import android.util.Log

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.getMinutesToSeconds
import com.pelrinia.abudhabimasters.common.utils.kmToMeters
import com.pelrinia.abudhabimasters.common.utils.milesToKm
import com.pelrinia.abudhabimasters.fitbit.FitbitConstants.finalFitbitDataHashMap
import com.pelrinia.abudhabimasters.fitbit.FitbitConstants.fitbitUserCurrentDayHealthLiveData
import com.pelrinia.abudhabimasters.fitbit.api.FitbitApi
import com.pelrinia.abudhabimasters.fitbit.datamodel.FitbitUserAllDailyData
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitAccessTokenResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitBreathingResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserActivitiesResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserCaloriesResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserDistanceResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserHeartRateResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserProfileResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserSleepDetailsResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserStepsResponseModel

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Singleton, so the history list and the shared map live for the whole process. Every handler
 * below reads and writes the same containers.
 */
object FitbitUtils {
    private const val TAG = "FitbitUtils"

    /**
     * One record per seeded day, each carrying its date in currentDate. Handlers find days only
     * here, so a response date outside the seeded window is dropped. The list is cleared and
     * rebuilt on every startFitbitApiCalls run.
     */
    private var fitbitUserDataListOfHistoryDays = arrayListOf<FitbitUserAllDailyData>()

    /**
     * Runs only once FitbitApi.getFitbitRefreshAccessToken invokes its callback. All later work,
     * including the suspend onSuccess, runs in a new coroutine on Dispatchers.IO, not on the
     * caller's thread.
     */
    fun startFitbitApiCalls(onSuccess: suspend () -> Unit) {
        FitbitApi.getFitbitRefreshAccessToken {
            CoroutineScope(Dispatchers.IO).launch {
                // Window size: 30 days until the "firstTimeDay30" preference is true, 2 days when
                // Utils.countOfDayToTracked is 0, and otherwise one more than that count. For
                // example, a count of 3 gives 4 days.
                val dayCount = if(!PrefManager.getBoolean("firstTimeDay30")) {
                    30
                } else if (Utils.countOfDayToTracked == 0) {
                    2
                } else {
                    Utils.countOfDayToTracked + 1
                }
                Log.i(TAG, "startFitbitApiCalls: Day count to be tracked is $dayCount")

                // The first element of this pair is the start date passed to the four activity
                // requests below, so those cover the same dayCount window.
                val startEndDateWeek = Utils.getStartEndDateFromTillToday(dayCount)
                val startDateWeek = startEndDateWeek.first
                val endDateWeek = startEndDateWeek.second

                // Records when this fetch ran. isWeeklyApiDataCalled compares this value with
                // today's date.
                PrefManager.putString("apiCallDate",Utils.getTodayDate())

                // Both containers are emptied before reseeding, so records from an earlier run
                // never mix with this one.
                finalFitbitDataHashMap.clear()
                fitbitUserDataListOfHistoryDays.clear()

                // Offsets 0 until dayCount each seed one day. The map key falls back to an empty
                // string when the start date is null. The map gets a record without a date, while
                // the list gets one that carries the date, because lookups match on the list's
                // currentDate.
                for (i in 0 until dayCount) {
                    val startEndDate = Utils.getStartEndDateFromTillToday(i)
                    val startDate = startEndDate.first
                    val endDate = startEndDate.second

                    Log.i("FitbitUtils Fitbit7DaysDate", "startDate-${startDate}")

                    finalFitbitDataHashMap[startDate ?: ""] = FitbitUserAllDailyData()

                    fitbitUserDataListOfHistoryDays.add(FitbitUserAllDailyData(startDate))
                }

                // Range requests for the whole window. Their responses arrive through the matching
                // ResponseReceived handlers below.
                FitbitApi.getFitbitUserCaloriesRangeAPI(dayCount)
                FitbitApi.getFitbitUserDistanceRangeAPI(dayCount)
                FitbitApi.getFitbitUserHeartRateRangeAPI(dayCount)
                FitbitApi.getFitbitUserStepsRangeAPI(dayCount)
                FitbitApi.getFitbitBreathingRangeAPI(dayCount)
                FitbitApi.getFitbitSleepRangeAPI(dayCount)

                // Activity requests start from the window's first date. Their results add to the
                // per-type distance and duration fields.
                FitbitApi.getFitbitUserWalkActivityDetailsAPI(startDateWeek)
                FitbitApi.getFitbitUserRunActivityDetailsAPI(startDateWeek)
                FitbitApi.getFitbitUserCycleActivityDetailsAPI(startDateWeek)
                FitbitApi.getFitbitUserSwimActivityDetailsAPI(startDateWeek)

                // Runs after every request above has been issued in this coroutine. Both it and
                // the save read the records as filled at this point.
                logUserFitbitData()

                saveUserCurrentDayDataInPreference()
                onSuccess()
            }
        }
    }

    /**
     * Copies today's record into preferences as strings and publishes it. If today's date is not a
     * key in the map, nothing is written and nothing is posted.
     */
    internal fun saveUserCurrentDayDataInPreference() {
        val currentDateAllData = finalFitbitDataHashMap[Utils.getTodayDate()]

        if (currentDateAllData != null) {
            // Numeric fields are stored through toString(), so readers must parse them back.
            // Fields that are already strings (breathing, steps, heartRate, calories) are stored
            // as they are.
            PrefManager.putString("distance", currentDateAllData.distanceInMeters.toString())
            PrefManager.putString("walking_distance", currentDateAllData.walkDistanceInMeters.toString())
            PrefManager.putString("running_distance", currentDateAllData.runDistanceInMeters.toString())
            PrefManager.putString("swimming_distance", currentDateAllData.swimDistanceInMeters.toString())
            PrefManager.putString("cycling_distance", currentDateAllData.cycleDistanceInMeters.toString())
            PrefManager.putString("walking_time", currentDateAllData.walkDurationInSeconds.toString())
            PrefManager.putString("swimming_time", currentDateAllData.swimDurationInSeconds.toString())
            PrefManager.putString("running_time", currentDateAllData.runDurationInSeconds.toString())
            PrefManager.putString("cycling_time", currentDateAllData.cycleDurationInSeconds.toString())
            PrefManager.putString("respiratory_rate", currentDateAllData.breathing)
            PrefManager.putString("steps", currentDateAllData.steps)
            PrefManager.putString("heart_rate", currentDateAllData.heartRate)
            PrefManager.putString("calories", currentDateAllData.calories)
            PrefManager.putString("sleep_time", currentDateAllData.sleepInSeconds.toString())

            // Uses postValue because, when called from startFitbitApiCalls, this runs on an IO
            // thread rather than the main thread.
            fitbitUserCurrentDayHealthLiveData.postValue(currentDateAllData)
        }
    }

    /**
     * Writes one log entry per history record, in seeding order.
     */
    internal fun logUserFitbitData() {
        fitbitUserDataListOfHistoryDays.forEach { value ->
            Log.i(
                "FitbitUtils fitbitUserDataListOfLast7Days - Final",
                "\n----------------\n" +
                        "currentDate = ${value.currentDate} \n" +
                        "steps = ${value.steps} \n" +
                        "heartRate = ${value.heartRate}" +
                        "\nbreathing = ${value.breathing}" +
                        "\ncalories = ${value.calories}" +
                        "\nsleepInSeconds = ${value.sleepInSeconds}" +
                        "\ndistanceInMeters = ${value.distanceInMeters}" +
                        "\nwalkDistanceInMeters = ${value.walkDistanceInMeters}" +
                        "\nswimDistanceInMeters = ${value.swimDistanceInMeters}" +
                        "\nrunDistanceInMeters = ${value.runDistanceInMeters}" +
                        "\nswimDistanceInMeters = ${value.swimDistanceInMeters}" +
                        "\ncycleDurationInSeconds = ${value.cycleDurationInSeconds}" +
                        "\nwalkDurationInSeconds = ${value.walkDurationInSeconds}" +
                        "\nrunDurationInSeconds = ${value.runDurationInSeconds}" +
                        "\nswimDurationInSeconds = ${value.swimDurationInSeconds}" +
                        "\n----------------\n"
            )
        }
    }

    /**
     * Returns true only when the started flag, all ten per-metric flags and a matching apiCallDate
     * line up. In every other case it resets the date to today and sets all flags to false, so
     * each handler must set its flag again before the next check can pass.
     */
    private fun isWeeklyApiDataCalled(): Boolean {
        val apiCallDate = PrefManager.getString("apiCallDate")
        val isWeeklyDataCallingStart = PrefManager.getBoolean("isWeeklyDataCallingStarted")
        val isHeartRateWeekApiCalled = PrefManager.getBoolean("isHeartRateWeekApiCalled")
        val isStepsWeekApiCalled = PrefManager.getBoolean("isStepsWeekApiCalled")
        val isCaloriesWeekApiCalled = PrefManager.getBoolean("isCaloriesWeekApiCalled")
        val isDistanceWeekApiCalled = PrefManager.getBoolean("isDistanceWeekApiCalled")
        val isBreathingWeekApiCalled = PrefManager.getBoolean("isBreathingWeekApiCalled")
        val isSleepWeekApiCalled = PrefManager.getBoolean("isSleepWeekApiCalled")
        val isWalkWeekApiCalled = PrefManager.getBoolean("isWalkWeekApiCalled")
        val isRunWeekApiCalled = PrefManager.getBoolean("isRunWeekApiCalled")
        val isCycleWeekApiCalled = PrefManager.getBoolean("isCycleWeekApiCalled")
        val isSwimWeekApiCalled = PrefManager.getBoolean("isSwimWeekApiCalled")

        // The date check makes the flags valid for one day only. Stale flags from yesterday fall
        // through to the reset branch.
        return if (isWeeklyDataCallingStart &&
            isHeartRateWeekApiCalled &&
            isStepsWeekApiCalled &&
            isCaloriesWeekApiCalled &&
            isDistanceWeekApiCalled &&
            isBreathingWeekApiCalled &&
            isSleepWeekApiCalled &&
            isWalkWeekApiCalled &&
            isRunWeekApiCalled &&
            isCycleWeekApiCalled &&
            isSwimWeekApiCalled &&
            apiCallDate == Utils.getTodayDate() // if date is changed then it will work as once
        ) {
            Log.i(TAG, "isWeeklyApiDataCalled: WeeklyDataAlreadyCalled")
            true
        } else {
            PrefManager.putString("apiCallDate", Utils.getTodayDate())

            PrefManager.putBoolean("isWeeklyDataCallingStarted", false)
            PrefManager.putBoolean("isHeartRateWeekApiCalled", false)
            PrefManager.putBoolean("isStepsWeekApiCalled", false)
            PrefManager.putBoolean("isCaloriesWeekApiCalled", false)
            PrefManager.putBoolean("isDistanceWeekApiCalled", false)
            PrefManager.putBoolean("isBreathingWeekApiCalled", false)
            PrefManager.putBoolean("isSleepWeekApiCalled", false)
            PrefManager.putBoolean("isWalkWeekApiCalled", false)
            PrefManager.putBoolean("isRunWeekApiCalled", false)
            PrefManager.putBoolean("isCycleWeekApiCalled", false)
            PrefManager.putBoolean("isSwimWeekApiCalled", false)

            Log.i(TAG, "isWeeklyApiDataCalled: WeeklyDataNotCalled")
            false
        }
    }

    /**
     * Finds the first history record whose currentDate equals the given date, by linear scan. With
     * no match, the object is null and indexOf(null) returns -1, because the list holds no nulls.
     */
    private fun getExistedIndexAndFitbitHealthObjectByDate(fieldDateToFind: String?): Pair<Int, FitbitUserAllDailyData?> {
        val filteredObjectList =
            fitbitUserDataListOfHistoryDays.filter { it.currentDate == fieldDateToFind }
        val fitbitSingleDayObject = filteredObjectList.firstOrNull()
        val indexOfObject = fitbitUserDataListOfHistoryDays.indexOf(fitbitSingleDayObject)
        return Pair(indexOfObject, fitbitSingleDayObject)
    }

    /**
     * The arraylist and map are two views of the same records, so every change must go through
     * here to keep them in step.
     */
    private fun update7DayUserDataHashmapAndArraylist(
        indexOfObject: Int,
        fieldDateToFind: String?,
        fitbitSingleDayObject: FitbitUserAllDailyData
    ) {
        // updated object in arraylist
        if (indexOfObject != -1) {
            // Handlers mutate the found object in place, so this usually writes back the same
            // reference. An index of -1 means no seeded day matched and the list is left alone.
            fitbitUserDataListOfHistoryDays[indexOfObject] = fitbitSingleDayObject
        }

        // updated object in hashmap
        fieldDateToFind?.let {
            // Replaces the empty record that was seeded in the map with the list's record. After
            // the first update for a date, the map and the list share one instance.
            finalFitbitDataHashMap[it] = fitbitSingleDayObject
        }
    }

    /**
     * Persists every token field. Missing values become empty strings, except expires_in, which
     * becomes "0".
     */
    fun fitbitAccessTokenResponseReceived(response: GetFitbitAccessTokenResponseModel) {
        PrefManager.putString("access_token", response.access_token ?: "")

        PrefManager.putString("refresh_token", response.refresh_token ?: "")

        PrefManager.putString(
            "expires_in",
            response.expires_in ?: "0"
        )

        PrefManager.putString("scope", response.scope ?: "")

        PrefManager.putString("token_type", response.token_type ?: "")

        PrefManager.putString("user_id", response.user_id ?: "")
    }

    /**
     * The flag is set before the null and empty checks, so even an empty response counts as
     * called.
     */
    fun fitbitUserHeartRateResponseReceived(response: GetFitbitUserHeartRateResponseModel) {
        PrefManager.putBoolean("isHeartRateWeekApiCalled", true)

        if (response?.activities_heart?.isNotEmpty() == true) {
            response.activities_heart.forEach { mHearData ->

                val fieldDateToFind = mHearData?.dateTime

                val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                    fieldDateToFind
                )

                fitbitSingleDayObject?.apply {
                    // Overwrites rather than adds, so only the last entry per date is kept. A
                    // missing resting rate is stored as "0".
                    heartRate = (mHearData?.value?.restingHeartRate ?: 0).toString()

                    update7DayUserDataHashmapAndArraylist(
                        indexOfObject,
                        fieldDateToFind,
                        this
                    )
                }
            }
        }
    }

    /**
     * Same flow as heart rate. The flag is set up front, and each date's value is overwritten.
     */
    fun fitbitUserBreathingResponseReceived(response: GetFitbitBreathingResponseModel) {
        PrefManager.putBoolean("isBreathingWeekApiCalled", true)

        if (response?.br?.isNotEmpty() == true) {
            response.br.forEach { mBreathData ->

                val fieldDateToFind = mBreathData?.dateTime

                val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                    fieldDateToFind
                )

                fitbitSingleDayObject?.apply {
                    // A missing rate is stored as "0.0", because the fallback is a Double.
                    breathing = (mBreathData?.value?.breathingRate ?: 0.0).toString()

                    update7DayUserDataHashmapAndArraylist(
                        indexOfObject,
                        fieldDateToFind,
                        this
                    )
                }
            }
        }
    }

    /**
     * Sums the non-manual sleep logs per dateOfSleep into sleepInSeconds, minus the awake time.
     * Entries whose logType is "manual" are skipped entirely.
     */
    fun fitbitUserSleepResponseReceived(response: GetFitbitUserSleepDetailsResponseModel) {
        PrefManager.putBoolean("isSleepWeekApiCalled", true)

        if (response?.sleep?.isNotEmpty() == true) {
            response.sleep.forEach { mSleepData ->
                if (mSleepData.logType != "manual") {
                    val fieldDateToFind = mSleepData.dateOfSleep

                    val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                        fieldDateToFind
                    )

                    fitbitSingleDayObject?.apply {
                        // dropping the last three digits turns milliseconds into seconds
                        sleepInSeconds += if (mSleepData.duration.toString().length > 3)
                            mSleepData.duration.toString().dropLast(3).toLong() else 0

                        // In effect, awake time is subtracted only when minutesAwake is non-zero;
                        // a null value subtracts 0. The amount removed is whatever
                        // getMinutesToSeconds returns for it.
                        if (mSleepData.minutesAwake == null || mSleepData.minutesAwake?.toInt() != 0) {
                            sleepInSeconds -= if (mSleepData.minutesAwake != null) (getMinutesToSeconds(mSleepData.minutesAwake)) else 0
                        }

                        // Assigned rather than added, so with several logs on one date the last
                        // one wins. For example, a timeInBed of 480 gives 28800. A zero timeInBed
                        // leaves the earlier value unchanged.
                        if (mSleepData.timeInBed == null || mSleepData.timeInBed?.toInt() != 0) {
                            inBedSleepSeconds =
                                ((if (mSleepData.timeInBed != null) mSleepData.timeInBed else 0) * 60).toLong()
                        }

                        update7DayUserDataHashmapAndArraylist(
                            indexOfObject,
                            fieldDateToFind,
                            this
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores each date's step count as the raw string from the response, or "0" when it is
     * missing. Later entries for the same date overwrite earlier ones.
     */
    fun fitbitUserStepsResponseReceived(response: GetFitbitUserStepsResponseModel) {
        PrefManager.putBoolean("isStepsWeekApiCalled", true)

        if (response?.activities_steps?.isNotEmpty() == true) {
            response.activities_steps.forEach {
                val fieldDateToFind = it?.dateTime

                val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                    fieldDateToFind
                )

                fitbitSingleDayObject?.apply {
                    steps = it?.value ?: "0"

                    update7DayUserDataHashmapAndArraylist(
                        indexOfObject,
                        fieldDateToFind,
                        this
                    )
                }
            }
        }
    }

    /**
     * Same pattern as steps. A missing calorie value becomes "0".
     */
    fun fitbitUserCaloriesResponseReceived(response: GetFitbitUserCaloriesResponseModel) {
        PrefManager.putBoolean("isCaloriesWeekApiCalled", true)

        if (response?.activities_calories?.isNotEmpty() == true) {
            response.activities_calories.forEach {
                val fieldDateToFind = it?.dateTime

                val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                    fieldDateToFind
                )

                fitbitSingleDayObject?.apply {
                    calories = (it?.value ?: 0).toString()

                    update7DayUserDataHashmapAndArraylist(
                        indexOfObject,
                        fieldDateToFind,
                        this
                    )
                }
            }
        }
    }

    /**
     * Total distance per date, converted with kmToMeters and rounded to two decimals. Assigned,
     * not added, unlike the activity distances.
     */
    fun fitbitUserDistanceResponseReceived(response: GetFitbitUserDistanceResponseModel) {
        PrefManager.putBoolean("isDistanceWeekApiCalled", true)

        if (response?.activities_distance?.isNotEmpty() == true) {
            response.activities_distance.forEach {
                val fieldDateToFind = it?.dateTime

                val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                    fieldDateToFind
                )

                fitbitSingleDayObject?.apply {
                    distanceInMeters = String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        (if (it?.value != null) kmToMeters(it.value.toFloat()) else 0.0).toString().toDouble()
                    ).toDouble()

                    update7DayUserDataHashmapAndArraylist(
                        indexOfObject,
                        fieldDateToFind,
                        this
                    )
                }
            }
        }
    }

    /**
     * Profile responses are accepted but not stored.
     */
    fun fitbitUserProfileResponseReceived(response: GetFitbitUserProfileResponseModel) {
    }

    /**
     * ParseException can escape from formatActivityDate when startTime does not fit the expected
     * pattern. The annotation declares it for Java callers.
     */
    @Throws(ParseException::class)
    fun fitbitUserWalkActivityResponseReceived(response: GetFitbitUserActivitiesResponseModel) {

        PrefManager.putBoolean("isWalkWeekApiCalled", true)

        // Adds every non-null, non-manual walk to its day's totals, so several walks on one date
        // accumulate.
        if (response?.activities?.isNotEmpty() == true) {
            response.activities.forEach {
                if (it != null && it.logType != "manual") {
                    var distance = it?.distance ?: 0.0
                    val duration = it?.duration ?: 0L
                    val distanceUnit = it?.distanceUnit ?: ""

                    // Only the exact string "mile" is converted. Any other unit, including an
                    // empty one, is treated as kilometres.
                    if (distanceUnit == "mile") {
                        distance = milesToKm(distance.toFloat()).toDouble()
                    }

                    // Reduces startTime to its date, giving the same date key format used by the
                    // seeded records.
                    val fieldDateToFind = formatActivityDate(it?.startTime ?: "")

                    val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                        fieldDateToFind
                    )

                    fitbitSingleDayObject?.apply {
                        // Rounded to two decimals under Locale.ENGLISH, for the same reason as
                        // total distance.
                        walkDistanceInMeters += String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            (kmToMeters(distance.toFloat()))
                        ).toDouble()
                        // Integer division drops the remainder, for example 1500999 becomes 1500.
                        walkDurationInSeconds += duration / 1000 // the activity log gives milliseconds

                        update7DayUserDataHashmapAndArraylist(
                            indexOfObject,
                            fieldDateToFind,
                            this
                        )
                    }
                }
            }
        }
    }

    @Throws(ParseException::class)
    fun fitbitUserRunActivityResponseReceived(response: GetFitbitUserActivitiesResponseModel) {

        PrefManager.putBoolean("isRunWeekApiCalled", true)
        if (response?.activities?.isNotEmpty() == true) {
            response.activities.forEach {
                if (it != null && it.logType != "manual") {
                    var distance = it?.distance ?: 0.0
                    val duration = it?.duration ?: 0L
                    val distanceUnit = it?.distanceUnit ?: ""

                    if (distanceUnit == "mile") {
                        distance = milesToKm(distance.toFloat()).toDouble()
                    }

                    val fieldDateToFind = formatActivityDate(it?.startTime ?: "")

                    val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                        fieldDateToFind
                    )

                    fitbitSingleDayObject?.apply {
                        runDistanceInMeters += String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            kmToMeters(distance.toFloat())
                        ).toDouble()
                        runDurationInSeconds += duration / 1000 // the activity log gives milliseconds

                        update7DayUserDataHashmapAndArraylist(
                            indexOfObject,
                            fieldDateToFind,
                            this
                        )
                    }
                }
            }
        }
    }

    @Throws(ParseException::class)
    fun fitbitUserSwimActivityResponseReceived(response: GetFitbitUserActivitiesResponseModel) {

        PrefManager.putBoolean("isSwimWeekApiCalled", true)
        if (response?.activities?.isNotEmpty() == true) {
            response.activities.forEach {
                if (it != null && it.logType != "manual") {
                    var distance = it?.distance ?: 0.0
                    val duration = it?.duration ?: 0L
                    val distanceUnit = it?.distanceUnit ?: ""

                    if (distanceUnit == "mile") {
                        distance = milesToKm(distance.toFloat()).toDouble()
                    }

                    val fieldDateToFind = formatActivityDate(it?.startTime ?: "")

                    val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                        fieldDateToFind
                    )

                    fitbitSingleDayObject?.apply {
                        swimDistanceInMeters += String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            (kmToMeters(distance.toFloat()))
                        ).toDouble()
                        swimDurationInSeconds += duration / 1000 // the activity log gives milliseconds

                        update7DayUserDataHashmapAndArraylist(
                            indexOfObject,
                            fieldDateToFind,
                            this
                        )
                    }
                }
            }
        }
    }

    @Throws(ParseException::class)
    fun fitbitUserCycleActivityResponseReceived(response: GetFitbitUserActivitiesResponseModel) {

        PrefManager.putBoolean("isCycleWeekApiCalled", true)
        if (response?.activities?.isNotEmpty() == true) {
            response.activities.forEach {
                if (it != null && it.logType != "manual") {
                    var distance = it?.distance ?: 0.0
                    val duration = it?.duration ?: 0L
                    val distanceUnit = it?.distanceUnit ?: ""

                    if (distanceUnit == "mile") {
                        distance = milesToKm(distance.toFloat()).toDouble()
                    }

                    val fieldDateToFind = formatActivityDate(it?.startTime ?: "")

                    val (indexOfObject, fitbitSingleDayObject) = getExistedIndexAndFitbitHealthObjectByDate(
                        fieldDateToFind
                    )

                    fitbitSingleDayObject?.apply {
                        cycleDistanceInMeters += String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            (kmToMeters(distance.toFloat()))
                        ).toDouble()
                        cycleDurationInSeconds += duration / 1000 // the activity log gives milliseconds

                        update7DayUserDataHashmapAndArraylist(
                            indexOfObject,
                            fieldDateToFind,
                            this
                        )
                    }
                }
            }
        }
    }

    /**
     * Blanks the current-day keys that saveUserCurrentDayDataInPreference writes, storing empty
     * strings rather than removing the keys. respiratory_rate is not among them.
     */
    fun resetOtherHealthData() {
        PrefManager.putString("sleep_time", "")
        PrefManager.putString("calories", "")
        PrefManager.putString("steps", "")
        PrefManager.putString("heart_rate", "")
        PrefManager.putString("walking_distance", "")
        PrefManager.putString("running_distance", "")
        PrefManager.putString("cycling_distance", "")
        PrefManager.putString("swimming_distance", "")
        PrefManager.putString("walking_time", "")
        PrefManager.putString("running_time", "")
        PrefManager.putString("cycling_time", "")
        PrefManager.putString("swimming_time", "")
        PrefManager.putString("walking_distance", "")
        PrefManager.putString("distance", "")
    }

    /**
     * Marks the health app as disconnected and clears the stored service name.
     */
    fun invalidateStravaLogin() {
        PrefManager.putBoolean("is_health_app_connected", false)
        PrefManager.putString("health_app_service", "")
    }

    @Throws(ParseException::class)
    private fun formatActivityDate(dateTimeString: String): String {
        if (dateTimeString.isNotEmpty()) {
            // New formatters on each call, so no SimpleDateFormat instance is ever shared between
            // threads.
            val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            val dateOnlyFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            // DateFormat.parse(String) reads from the start and may ignore trailing text, so a
            // timestamp with extra characters after the seconds still parses. A timestamp that
            // does not begin in this pattern throws ParseException.
            val date = dateTimeFormat.parse(dateTimeString)
            return dateOnlyFormat.format(date ?: "")
        }
        return ""
    }
}
