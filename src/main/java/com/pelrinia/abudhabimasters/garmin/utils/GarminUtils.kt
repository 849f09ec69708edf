/*
 * Builds OAuth 1.0a HMAC-SHA1 Authorization headers for a remote wellness API and maps the health
 * summaries it returns into local state. Each header builder creates a nonce and then signs it:
 * the same nonce and timestamp go into the header parameter list and into the signature base
 * string, and the access token and secret read from PrefManager feed both. Fetched summaries go to
 * two places. One is a single shared GarminObjectModel posted through LiveData and mirrored into
 * preferences, built from the latest or summed values. The other is a per-day map in Constants
 * that is merged on each call.
 */
package com.pelrinia.abudhabimasters.garmin.utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.RandomUtils
import com.pelrinia.abudhabimasters.common.utils.getSecondsToMillie
import com.pelrinia.abudhabimasters.garmin.data.AccessTokenResponse
import com.pelrinia.abudhabimasters.garmin.data.GarminActivityDetailsSummaryResponse
import com.pelrinia.abudhabimasters.garmin.data.GarminDailySummary
import com.pelrinia.abudhabimasters.garmin.data.GarminDataCompositeModel
import com.pelrinia.abudhabimasters.garmin.data.GarminSleepSummary
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.sentry.android.core.SentryLogcatAdapter
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.max

/**
 * Utility class for handling Garmin API related operations
 */
object GarminUtils {
    private const val TAG = "GarminUtils"
    
    // LiveData for observing response model changes across the app
    val responseModelLiveData = MutableLiveData<GarminObjectModel>()
    /**
     * The only GarminObjectModel instance; the update methods mutate it in place and post this
     * same object, so observers always receive one shared, changing reference.
     */
    val model = GarminObjectModel()

    // ========== API Headers ==========

    /**
     * Generates the OAuth header for API requests
     */
    fun getApiRequestHeader(
        httpMethod: String,
        apiEndpoint: String,
        startTime: String?,
        endTime: String,
        isOAuthRequest: Boolean = false
    ): String {
        // The nonce is created once so that the header and the signature computed from it carry
        // the identical value; two separate calls would produce a signature that does not match
        // the header.
        val nonce = RandomUtils.getRandomString(7)
        // With isForHeader true the upload window parameters are left out of the header, although
        // getSignatureBaseString still signs them. Here endTime also serves as oauth_timestamp.
        val normalizedParams = getNormalizedParameters(
            nonce = nonce,
            delimiter = ",",
            includeDoubleQuotes = true,
            timestamp = endTime,
            startTime = startTime,
            isForHeader = true
        )
        // endTime is passed in the timestamp slot, so the signed oauth_timestamp matches the one
        // written into the header just above.
        val signature = getOAuthSignatureEncoded(
            httpMethod, apiEndpoint, nonce, endTime, startTime, isOAuthRequest
        )
        // The result looks like
        // oauth_consumer_key="…",oauth_nonce="…",…,oauth_version="1.0",oauth_signature="…". The
        // signature is already percent-encoded by getOAuthSignatureEncoded.
        return "$normalizedParams,oauth_signature=\"$signature\""
    }

    /**
     * Works like getApiRequestHeader, except that oauth_timestamp comes from the separate
     * timestamp argument. This lets endTime act only as the signed uploadEndTimeInSeconds value.
     */
    fun getApiRequestHeaderWithTimestamp(
        httpMethod: String,
        apiEndpoint: String,
        startTime: String?,
        endTime: String,
        timestamp: String,
        isOAuthRequest: Boolean = false
    ): String {
        val nonce = RandomUtils.getRandomString(7)
        val normalizedParams = getNormalizedParametersWithTimestamp(
            nonce = nonce,
            delimiter = ",",
            includeDoubleQuotes = true,
            timestamp = timestamp,
            startTime = startTime,
            endTime = endTime,
            isForHeader = true
        )
        val signature = getOAuthSignatureEncodedWithTimeStamp(
            httpMethod, apiEndpoint, nonce, endTime, startTime, timestamp, isOAuthRequest
        )
        return "$normalizedParams,oauth_signature=\"$signature\""
    }

    /**
     * Generates header for initial authentication request
     */
    fun getAuthRequestHeader(apiEndpoint: String): String {
        // Signs a POST against the authorization base URL with no upload window. Dropping the last
        // three digits turns epoch milliseconds into seconds, e.g. "12345678" becomes "12345".
        return getApiRequestHeader(
            httpMethod = "POST",
            apiEndpoint = apiEndpoint,
            startTime = null,
            endTime = System.currentTimeMillis().toString().dropLast(3),
            isOAuthRequest = true
        )
    }

    // ========== Token Management ==========

    fun updateAccessToken(response: AccessTokenResponse?) {
        // A null response stores empty strings, and the normalized-parameter builders then leave
        // oauth_token out entirely because they skip empty values.
        PrefManager.putString("garmin_oauth_token", response?.oauthToken ?: "")
        PrefManager.putString("garmin_oauth_token_secret", response?.oauthTokenSecret ?: "")
    }

    /**
     * Also clears the verifier, so the next signed request carries neither oauth_token nor
     * oauth_verifier and is signed with an empty token secret.
     */
    fun resetAccessTokens() {
        PrefManager.putString("garmin_oauth_token", "")
        PrefManager.putString("garmin_oauth_token_secret", "")
        resetAuthVerifier()
    }

    fun resetAuthVerifier() {
        PrefManager.putString("garmin_oauth_verifier", "")
    }

    /**
     * Only clears the connection flags; the stored OAuth token and secret are left untouched.
     */
    fun invalidateGarminLogin() {
        PrefManager.putBoolean("is_health_app_connected", false)
        PrefManager.putString("health_app_service", "")
    }

    // ========== Time Utilities ==========

    fun getDayStartTimestamp(numberOfDays: Int): String {
        val date =  Date()
        // A numberOfDays of zero or less leaves the date at today. For 7, the calendar moves back
        // seven days and is then pinned to 00:00:01 local time.
        val calendar = Calendar.getInstance().apply {
            time = date
            if (numberOfDays > 0){
                add(Calendar.DATE, -numberOfDays)
            }
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 1)
            set(Calendar.MILLISECOND, 0)
        }
        val timestamp = calendar.timeInMillis.toString()
        // Dropping three digits converts milliseconds to epoch seconds, the unit that the upload
        // window parameters use.
        return timestamp.dropLast(3)
    }

    // ========== Data Handling ==========

    /**
     * Updates UI and SharedPreferences with new dailies, activities, and sleep data
     */
    fun handleUserDataResponse(
        dailies: List<GarminDailySummary>,
        activities: List<GarminActivityDetailsSummaryResponse>,
        sleepData: List<GarminSleepSummary>
    ) {
        // Each of the three steps posts the shared model on its own. They also overwrite different
        // preference keys, so their order does not affect the stored values.
        updateDailiesData(dailies)
        updateActivitiesData(activities)
        updateSleepData(sleepData)
    }

    /**
     * Processes user data for the last 7 days and updates the final model
     */
    fun handleUserDataResponseForLast7Days(
        dailies: List<GarminDailySummary>,
        sleepData: List<GarminSleepSummary>,
        activities: List<GarminActivityDetailsSummaryResponse>
    ) {
        Log.d("ACTIVITIES",activities.toString())
        Log.d("DAILIES_DATA",dailies.toString())
        Log.d("SLEEP_DATA",sleepData.toString())
        // Update dailies data
        dailies.forEach { summary ->
            val date = summary.calendarDate
            // Merges into the app-wide map keyed by the calendar-date string. Entries from earlier
            // calls survive, so repeated fetches of the same days update entries in place rather
            // than replacing them.
            val existingModel = Constants.finalGarminHealthHashMap[date]

            if (existingModel != null) {
                existingModel.date = date ?: ""
                // Steps, calories and distance keep the larger of the stored and incoming values,
                // so a partial re-sync cannot lower a day's total. Heart rate and summaryId are
                // simply overwritten.
                existingModel.steps = max(existingModel.steps, summary.steps ?: 0)
                existingModel.activeKilocalories = max(existingModel.activeKilocalories, summary.activeKilocalories ?: 0)
                existingModel.distanceInMeters = max(existingModel.distanceInMeters, summary.distanceInMeters ?: 0f)
                existingModel.averageHeartRateInBeatsPerMinute = summary.averageHeartRateInBeatsPerMinute ?: 0
                existingModel.summaryId = summary.summaryId ?: ""

            } else {
                val newModel = GarminDataCompositeModel().apply {
                    steps = summary.steps ?: 0
                    this.date = date ?: ""
                    activeKilocalories = summary.activeKilocalories ?: 0
                    averageHeartRateInBeatsPerMinute = summary.averageHeartRateInBeatsPerMinute ?: 0
                    distanceInMeters = summary.distanceInMeters ?: 0f
                    summaryId = summary.summaryId ?: ""
                }
                // A summary without a calendar date is stored under the key "".
                Constants.finalGarminHealthHashMap[date ?: ""] = newModel
            }
            SentryLogcatAdapter.e("DailiesGarminData", Constants.finalGarminHealthHashMap.toString())
        }
        // Update sleep data
        sleepData.forEach { summary ->
            val duration = summary.durationInSeconds?.toLong() ?: 0L
            val date = summary.calendarDate
            // Sleep runs after dailies, so it usually finds the entry the dailies loop created. It
            // overwrites that entry's summaryId with the sleep summary's own id.
            val existingModel = Constants.finalGarminHealthHashMap[date]

            if (existingModel != null) {
                // Sleep duration is replaced, not summed or maxed: the last sleep summary for a
                // date wins.
                existingModel.sleepDurationInSeconds =  duration
                existingModel.date = date ?: ""
                existingModel.summaryId = summary.summaryId ?: ""
            } else {
                val newModel = GarminDataCompositeModel().apply {
                    this.date = date ?: ""
                    sleepDurationInSeconds = duration
                    summaryId = summary.summaryId ?: ""
                }
                Constants.finalGarminHealthHashMap.put(date ?: "", newModel)
            }
            SentryLogcatAdapter.e("sleepGarminData", Constants.finalGarminHealthHashMap.toString())
        }

        // Update activities data
        activities.forEach { activity ->
            val time = activity.summary.startTimeInSeconds
            // Start time arrives in epoch seconds and is scaled to milliseconds for Date. A
            // missing value falls back to epoch zero and is recorded as the timestamp text "null".
            val startTime = time?.times(1000)

            // The day key is formatted in the device's default time zone, so an activity near
            // midnight lands on the local calendar day. That day can differ from the calendar date
            // the daily summaries use.
            val out = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date(startTime ?: 0L))
            SentryLogcatAdapter.e("activitiesGarminData_Date", time.toString())


            var existingModel = Constants.finalGarminHealthHashMap[out]

            // Manually entered activities are skipped entirely, matching the filter in
            // updateActivitiesData.
            if (activity.summary.manual != true) {
                if (existingModel != null) {
                    // activitiesTimestamp acts as a de-duplication set for each day. If the same
                    // activity is fetched again, it is not added to the distance and time totals a
                    // second time.
                    if (!existingModel.activitiesTimestamp.contains(time.toString())) {
                        existingModel.date = out ?: ""
                        // durationInSeconds holds only the latest activity's duration. The branch
                        // below adds it to the total for its activity type. For example, runs of
                        // 1000 m/300 s and 2000 m/600 s on one day give runDistance 3000 and
                        // runTime 900.
                        existingModel.durationInSeconds = activity.summary.durationInSeconds ?: 0L
                        existingModel.activityType = activity.summary.activityType ?: ""
                        existingModel.activitiesTimestamp.add(time.toString())
                        when (existingModel.activityType) {
                            "RUNNING" -> {
                                existingModel.runDistance =
                                    existingModel.runDistance + (activity.summary.distanceInMeters
                                        ?: 0f)
                                // Activity types other than the four listed update date, duration
                                // and type but add to no distance or time total.
                                existingModel.runTime += existingModel.durationInSeconds
                            }

                            "SWIMMING" -> {
                                existingModel.swimDistance =
                                    existingModel.swimDistance + (activity.summary.distanceInMeters
                                        ?: 0f)
                                existingModel.swimTime += existingModel.durationInSeconds
                            }

                            "WALKING" -> {
                                existingModel.walkDistance =
                                    existingModel.walkDistance + (activity.summary.distanceInMeters
                                        ?: 0f)
                                existingModel.walkTime += existingModel.durationInSeconds
                            }

                            "CYCLING" -> {
                                existingModel.cycleDistance =
                                    existingModel.cycleDistance + (activity.summary.distanceInMeters
                                        ?: 0f)
                                existingModel.cycleTime += existingModel.durationInSeconds
                            }
                        }
                    }
                } else {
                    // A new entry is created when no dailies or sleep entry exists for that day
                    // yet, for example for an activity on a day outside the fetched summaries.
                    val newModel = GarminDataCompositeModel().apply {
                        this.date = out
                        this.durationInSeconds = activity.summary.durationInSeconds ?: 0L
                        activityType = activity.summary.activityType ?: ""
                        activitiesTimestamp.add(time.toString())
                        when (this.activityType) {
                            "RUNNING" -> {
                                runDistance = activity.summary.distanceInMeters ?: 0f
                                // The first activity sets the per-type time directly, converting
                                // to Float to match the field type; later activities on the same
                                // day add to it in the existing-entry branch.
                                this.runTime = this.durationInSeconds.toFloat()
                            }

                            "SWIMMING" -> {
                                swimDistance = activity.summary.distanceInMeters ?: 0f
                                this.swimTime = this.durationInSeconds.toFloat()
                            }

                            "WALKING" -> {
                                walkDistance = activity.summary.distanceInMeters ?: 0f
                                this.walkTime = this.durationInSeconds.toFloat()
                            }

                            "CYCLING" -> {
                                cycleDistance = activity.summary.distanceInMeters ?: 0f
                                this.cycleTime = this.durationInSeconds.toFloat()
                            }
                        }
                    }
                    Constants.finalGarminHealthHashMap[out] = newModel
                }
            }
            SentryLogcatAdapter.e("activitiesGarminData", Constants.finalGarminHealthHashMap.toString())
        }

        // Logs the full merged map once after all three passes.
        SentryLogcatAdapter.e("GarminData", Constants.finalGarminHealthHashMap.toString())
    }

    /**
     * Only the last element of the list is used, which assumes the newest summary comes last. An
     * empty list writes zeros to both the model and the preferences.
     */
    private fun updateDailiesData(dailiesData: List<GarminDailySummary>) {
        val lastDaily = dailiesData.lastOrNull()
        val steps = lastDaily?.steps ?: 0
        val heartRate = lastDaily?.averageHeartRateInBeatsPerMinute ?: 0
        val calories = lastDaily?.activeKilocalories ?: 0
        val distance = lastDaily?.distanceInMeters ?: 0f

        // Update model
        model.apply {
            this.distance = distance.toString()
            this.steps = steps.toString()
            this.heartRate = heartRate.toString()
            this.calories = calories.toString()
        }
        // postValue may be called from any thread. Because the posted object is the shared model,
        // the later updates in handleUserDataResponse also change what observers of this post see.
        responseModelLiveData.postValue(model)

        // Save to SharedPreferences
        PrefManager.apply {
            putString("distance", distance.toString())
            putString("steps", steps.toString())
            putString("heart_rate", heartRate.toString())
            putString("calories", calories.toString())
        }
    }

    /**
     * Unlike the per-day merge, these totals cover every non-manual activity in the list, whatever
     * its date.
     */
    private fun updateActivitiesData(activities: List<GarminActivityDetailsSummaryResponse>) {
        // Filter out manual activities and calculate totals
        val filteredActivities = activities.filter { it.summary.manual != true }

        var walkingDistance = 0f
        var runningDistance = 0f
        var cyclingDistance = 0f
        var swimmingDistance = 0f
        var walkingTime = 0L
        var runningTime = 0L
        var cyclingTime = 0L
        var swimmingTime = 0L

        filteredActivities.forEach { activity ->
            val distance = activity.summary.distanceInMeters ?: 0f
            val duration = activity.summary.durationInSeconds ?: 0L

            // Types other than these four are counted in no total, so an unknown type adds
            // nothing.
            when (activity.summary.activityType) {
                "WALKING" -> {
                    walkingDistance += distance
                    walkingTime += duration
                }
                "RUNNING" -> {
                    runningDistance += distance
                    runningTime += duration
                }
                "CYCLING" -> {
                    cyclingDistance += distance
                    cyclingTime += duration
                }
                "SWIMMING" -> {
                    swimmingDistance += distance
                    swimmingTime += duration
                }
            }
        }

        // Save to SharedPreferences
        PrefManager.apply {
            putString("walking_distance", walkingDistance.toString())
            putString("running_distance", runningDistance.toString())
            putString("cycling_distance", cyclingDistance.toString())
            putString("swimming_distance", swimmingDistance.toString())
            putString("walking_time", walkingTime.toString())
            putString("running_time", runningTime.toString())
            putString("cycling_time", cyclingTime.toString())
            putString("swimming_time", swimmingTime.toString())
        }

        // Update model
        model.apply {
            this.walkinDistance = walkingDistance.toString()
            this.runningDistance = runningDistance.toString()
            this.swimmingDistance = swimmingDistance.toString()
            this.cyclingDistance = cyclingDistance.toString()
            this.walkinDuration = walkingTime.toString()
            this.runningDuration = runningTime.toString()
            this.swimmingDuration = swimmingTime.toString()
            this.cyclingDuration = cyclingTime.toString()
        }
        responseModelLiveData.postValue(model)
    }

    /**
     * Only the last sleep summary is used, and an empty list yields zero.
     */
    private fun updateSleepData(sleepData: List<GarminSleepSummary>) {
        // Get the last duration in seconds
        val durationInSeconds = sleepData.lastOrNull()?.durationInSeconds?.toLong() ?: 0L

        // Update model
        model.totalSleepInMinutes = durationInSeconds.getSecondsToMillie().toString()
        // The value stored here is the result of getSecondsToMillie; the same value also goes to
        // the "sleep_time" preference.
        responseModelLiveData.postValue(model)

        // Save to SharedPreferences
        PrefManager.putString(
            "sleep_time",
            durationInSeconds.getSecondsToMillie().toString()
        )
    }

    // ========== OAuth Signature Generation ==========

    private fun getOAuthSignatureEncodedWithTimeStamp(
        httpMethod: String,
        apiEndpoint: String,
        nonce: String,
        endTime: String,
        startTime: String?,
        timestamp: String,
        isOAuthRequest: Boolean
    ): String {
        // The logged signature is computed separately from the returned one. Both use the same
        // nonce and inputs, so the two values are identical.
        SentryLogcatAdapter.e(
            "OAUTH_SIGNATURE",
            "getOAuthSignatureEncodedWithTimeStamp: " + getPercentEncodedString(
                computeHmacSha1Signature(
                    getSignatureBaseStringWithTimeStamp(
                        httpMethod, apiEndpoint, nonce, timestamp.toString(), startTime, endTime, isOAuthRequest
                    )
                )
            )
        )
        // The pipeline is: build the base string, sign it with HMAC-SHA1, Base64-encode the
        // result, then percent-encode it. Characters such as '+', '/' and '=' in the Base64 output
        // become %2B, %2F and %3D.
        return getPercentEncodedString(
            computeHmacSha1Signature(
                getSignatureBaseStringWithTimeStamp(
                    httpMethod, apiEndpoint, nonce, timestamp.toString(), startTime, endTime, isOAuthRequest
                )
            )
        )
    }

    /**
     * In this variant the single timestamp doubles as uploadEndTimeInSeconds inside the signed
     * parameters.
     */
    private fun getOAuthSignatureEncoded(
        httpMethod: String,
        apiEndpoint: String,
        nonce: String,
        timestamp: String,
        startTime: String?,
        isOAuthRequest: Boolean
    ): String {
        return getPercentEncodedString(
            computeHmacSha1Signature(
                getSignatureBaseString(httpMethod, apiEndpoint, nonce, timestamp, startTime, isOAuthRequest)
            )
        )
    }

    // ========== Helper Functions ==========

    fun <T> parseGarminResponse(response: String, clazz: Class<T>): T? {
        val gson = Gson()
        // Handles form-encoded bodies such as "oauth_token=abc&oauth_token_secret=xyz". These
        // become a flat JSON object so that Gson can map the keys onto clazz's fields.
        val map = parseResponseToMap(response)
        val data = JsonObject().apply {
            map.forEach { (key, value) ->
                addProperty(key, value)
            }
        }

        return try {
            // Any Gson failure is caught and turned into a null return; callers must handle null.
            gson.fromJson(gson.toJson(data), clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Empty segments, for example from a trailing '&', are skipped. A repeated key keeps its last
     * value because associate overwrites earlier entries.
     */
    private fun parseResponseToMap(response: String): Map<String, String?> {
        return response.split("&")
            .filter { it.isNotEmpty() }
            .associate { param ->
                val parts = param.split("=")
                // A segment without '=' maps the key to null, and addProperty then stores it as a
                // JSON null. Values are not URL-decoded.
                parts[0] to parts.getOrNull(1)
            }
    }

    /**
     * Follows the OAuth base string form METHOD&encode(url)&encode(params). The parameters are
     * joined with '&' and left unquoted, then encoded once more as a whole.
     */
    private fun getSignatureBaseStringWithTimeStamp(
        httpMethod: String,
        apiEndpoint: String,
        nonce: String,
        timestamp: String,
        startTime: String?,
        endTime: String,
        isOAuthRequest: Boolean
    ): String {
        return "$httpMethod&${getPercentEncodedString(getApiFullUrl(apiEndpoint, isOAuthRequest))}" +
                "&${getPercentEncodedString(getNormalizedParametersWithTimestamp(nonce = nonce, endTime = endTime, startTime = startTime, timestamp = timestamp))}"
    }

    /**
     * Uses the same layout as getSignatureBaseStringWithTimeStamp but with the single-timestamp
     * parameter builder.
     */
    private fun getSignatureBaseString(
        httpMethod: String,
        apiEndpoint: String,
        nonce: String,
        timestamp: String,
        startTime: String?,
        isOAuthRequest: Boolean
    ): String {
        return "$httpMethod&${getPercentEncodedString(getApiFullUrl(apiEndpoint, isOAuthRequest))}" +
                "&${getPercentEncodedString(getNormalizedParameters(nonce = nonce, timestamp = timestamp, startTime = startTime))}"
    }

    /**
     * The token secret is read at call time. Before authorization it is empty, and the key then
     * ends with a bare '&'.
     */
    private fun computeHmacSha1Signature(signatureBaseString: String): String {
        val tokenSecret = PrefManager.getString("garmin_oauth_token_secret")
        // OAuth 1.0a signing key: "consumer secret&token secret" (the token secret may be empty).
        val key = "$GARMIN_CONSUMER_SECRET&$tokenSecret"
        val keySpec = SecretKeySpec(key.toByteArray(), "HmacSHA1")
        // A new Mac is created and initialized on every call, so no signing state is shared
        // between calls.
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(keySpec)
        val signature = Base64.getEncoder().encodeToString(
            mac.doFinal(signatureBaseString.toByteArray())
        )
        return signature
    }

    /**
     * The parameters are appended in ascending lexicographic key order: oauth_* first, then
     * uploadEnd before uploadStart. The signature base string requires sorted parameters, so any
     * new key must be inserted at its sorted position.
     */
    private fun getNormalizedParametersWithTimestamp(
        nonce: String,
        delimiter: String = "&",
        includeDoubleQuotes: Boolean = false,
        endTime : String,
        startTime: String?,
        timestamp : String,
        isForHeader: Boolean = false
    ): String {
        val sb = StringBuilder()
        sb.append(getKeyValuePair("oauth_consumer_key", GARMIN_CONSUMER_KEY, includeDoubleQuotes))
            .append(delimiter)
            .append(getKeyValuePair("oauth_nonce", nonce, includeDoubleQuotes))
            .append(delimiter)
            .append(getKeyValuePair("oauth_signature_method", "HMAC-SHA1", includeDoubleQuotes))
            .append(delimiter)
            .append(getKeyValuePair("oauth_timestamp", timestamp, includeDoubleQuotes))

        // oauth_token and oauth_verifier appear only when they are stored and non-empty, so the
        // same builder serves the request-token, verifier and signed-API stages.
        PrefManager.getString("garmin_oauth_token")
            .takeIf { it.isNotEmpty() }
            ?.let { sb.append(delimiter).append(getKeyValuePair("oauth_token", it, includeDoubleQuotes)) }

        PrefManager.getString("garmin_oauth_verifier")
            .takeIf { it.isNotEmpty() }
            ?.let { sb.append(delimiter).append(getKeyValuePair("oauth_verifier", it, includeDoubleQuotes)) }

        sb.append(delimiter).append(getKeyValuePair("oauth_version", "1.0", includeDoubleQuotes))

        // Upload window parameters are added only to the signed string, never the header. They are
        // added only when a start time exists, so getAuthRequestHeader's null start time leaves
        // them out.
        if (!isForHeader && startTime != null) {
            sb.append(delimiter).append(getKeyValuePair("uploadEndTimeInSeconds", endTime, includeDoubleQuotes))
            sb.append(delimiter).append(getKeyValuePair("uploadStartTimeInSeconds", startTime, includeDoubleQuotes))
        }

        return sb.toString()
    }

    /**
     * Keeps the same sorted key order as getNormalizedParametersWithTimestamp; here the timestamp
     * value fills both oauth_timestamp and uploadEndTimeInSeconds.
     */
    private fun getNormalizedParameters(
        nonce: String,
        delimiter: String = "&",
        includeDoubleQuotes: Boolean = false,
        timestamp : String,
        startTime: String?,
        isForHeader: Boolean = false
    ): String {
        val sb = StringBuilder()
        sb.append(getKeyValuePair("oauth_consumer_key", GARMIN_CONSUMER_KEY, includeDoubleQuotes))
            .append(delimiter)
            .append(getKeyValuePair("oauth_nonce", nonce, includeDoubleQuotes))
            .append(delimiter)
            .append(getKeyValuePair("oauth_signature_method", "HMAC-SHA1", includeDoubleQuotes))
            .append(delimiter)
            .append(getKeyValuePair("oauth_timestamp", timestamp, includeDoubleQuotes))

        PrefManager.getString("garmin_oauth_token")
            .takeIf { it.isNotEmpty() }
            ?.let { sb.append(delimiter).append(getKeyValuePair("oauth_token", it, includeDoubleQuotes)) }

        PrefManager.getString("garmin_oauth_verifier")
            .takeIf { it.isNotEmpty() }
            ?.let { sb.append(delimiter).append(getKeyValuePair("oauth_verifier", it, includeDoubleQuotes)) }

        sb.append(delimiter).append(getKeyValuePair("oauth_version", "1.0", includeDoubleQuotes))

        if (!isForHeader && startTime != null) {
            sb.append(delimiter).append(getKeyValuePair("uploadEndTimeInSeconds", timestamp, includeDoubleQuotes))
            sb.append(delimiter).append(getKeyValuePair("uploadStartTimeInSeconds", startTime, includeDoubleQuotes))
        }

        return sb.toString()
    }

    /**
     * Keeps the unreserved characters listed in isUnreserved and escapes everything else as '%'
     * followed by uppercase hex of the character code. For example, a space becomes %20, '&'
     * becomes %26 and ':' becomes %3A.
     */
    private fun getPercentEncodedString(string: String): String {
        val sb = StringBuilder()
        string.toCharArray().forEach { char ->
            when {
                char.isUnreserved() -> sb.append(char)
                else -> {
                    sb.append('%')
                    sb.append(char.code.toString(16).uppercase())
                }
            }
        }
        return sb.toString()
    }

    /**
     * Letters, digits and -._~ are the only characters left unescaped.
     */
    private fun Char.isUnreserved(): Boolean {
        return this in '0'..'9' ||
                this in 'A'..'Z' ||
                this in 'a'..'z' ||
                this == '-' ||
                this == '.' ||
                this == '_' ||
                this == '~'
    }

    /**
     * With quotes, ("a", "b") gives a="b", which is the header form; without quotes it gives a=b,
     * the form used in the signature base string.
     */
    private fun getKeyValuePair(
        key: String,
        value: String,
        includeQuotes: Boolean
    ): String {
        val sb = StringBuilder("$key=")
        if (includeQuotes) sb.append("\"")
        sb.append(value)
        if (includeQuotes) sb.append("\"")
        return sb.toString()
    }

    /**
     * The flag chooses between the authorization base and the wellness REST base; both end in '/',
     * so endpoint should be given without a leading slash.
     */
    private fun getApiFullUrl(
        endpoint: String,
        isOAuthRequest: Boolean
    ): String {
        val baseUrl = if (isOAuthRequest) {
            "https://connectapi.garmin.com/"
        } else {
            "https://apis.garmin.com/wellness-api/rest/"
        }
        return baseUrl + endpoint
    }
}
