/*
 * Connects the app to Strava over OAuth and pulls athlete activities into shared app state.
 * startAuthentication stores the calling view model and opens the authentication activity. The
 * redirect then reaches handleStravaOAuthResponse, which hands the authorization code to that
 * stored view model, so the two calls must happen in that order. Data fetches first check the
 * token through validateOrUpdateAccessToken and refresh it when expired. They then load activities
 * through a freshly built repository and write the results through StravaUtils and
 * Constants.finalStravaHashMap. Work runs in detached IO-dispatcher scopes, so success callbacks
 * arrive on a background thread.
 */
package com.pelrinia.abudhabimasters.strava.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pelrinia.abudhabimasters.common.network.HostSettings
import com.pelrinia.abudhabimasters.common.network.RetrofitBuilder
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.strava.StravaAuthenticationActivity
import com.pelrinia.abudhabimasters.strava.data.AthleteStravaActivity
import com.pelrinia.abudhabimasters.strava.data.GetAccessTokenRequest
import com.pelrinia.abudhabimasters.strava.data.StravaDataCompositeModel
import com.pelrinia.abudhabimasters.strava.util.STRAVA_AUTH_URL
import com.pelrinia.abudhabimasters.strava.util.StravaUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object StravaApi {

    /**
     * Held between startAuthentication and the OAuth redirect; if authentication was never started
     * it stays null, and the returned code is dropped.
     */
    private var stravaViewModel: StravaViewModel? = null

    fun startAuthentication(context: Context, stravaViewModel: StravaViewModel) {
        this.stravaViewModel = stravaViewModel
        val intent = Intent(context, StravaAuthenticationActivity::class.java)
        context.startActivity(intent)
    }

    fun getAuthIntentUri(): android.net.Uri {
        val clientId = "YOUR_STRAVA_CLIENT_ID"
        // The adm scheme here is the one handleStravaOAuthResponse checks for, so the two must
        // stay in sync.
        val redirectUri = "adm://stravalocalhost"
        val responseType = "code"
        val approvalPrompt = "force"
        val scope = "activity:read_all"

        // Build the OAuth URI
        return Uri.parse(HostSettings.host("STRAVA_AUTH_URL", STRAVA_AUTH_URL))
            .buildUpon()
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("response_type", responseType)
            .appendQueryParameter("approval_prompt", approvalPrompt)
            .appendQueryParameter("scope", scope)
            .build()
    }

    fun handleStravaOAuthResponse(intent: Intent?) {
        // Acts only when the redirect's scheme is exactly lowercase adm and carries a code query
        // parameter; anything else is ignored without any signal.
        intent?.data?.let { data ->
            if (data.scheme.equals("adm", ignoreCase = false)) {
                val code = data.getQueryParameter("code")
                code?.let { authCode ->
                    val getAccessTokenRequest = GetAccessTokenRequest(
                        authorizationCode = authCode
                    )
                    stravaViewModel?.getAccessToken(getAccessTokenRequest)
                }
            }
        }
    }

    private fun validateOrUpdateAccessToken(
        repo: StravaRepository,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // When the token is still valid, onSuccess runs synchronously on the caller's thread; only
        // the refresh path moves the callback onto an IO thread.
        if (!StravaUtils.isTokenExpired()) {
            onSuccess()
            return
        }

        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                val refreshRequest = GetAccessTokenRequest(
                    refreshToken = PrefManager.getString("strava_refresh_token"),
                    grantType = "refresh_token"
                )
                // The refreshed token is stored before onSuccess runs, so the success callback
                // sees the new token; any exception from the request or from storing it goes to
                // onFailure instead.
                val response = repo.getAccessToken(refreshRequest)
                StravaUtils.updateAccessToken(response)
                onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                onFailure(e)
            }
        }
    }

    fun getStravaFitnessUserData(onSuccess: () -> Unit) {
        // Clears earlier figures before fetching, so a failed fetch leaves reset data rather than
        // stale data.
        StravaUtils.resetOtherHealthData()
        val stravaRepository = StravaRepository(RetrofitBuilder.stravaApiService)

        validateOrUpdateAccessToken(stravaRepository, {
            val scope1 = CoroutineScope(Dispatchers.IO)
            scope1.launch {
                try {
                    val calendar = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                    }
                    val millis = calendar.timeInMillis
                    // Drops the last three digits of the millisecond timestamp to get whole epoch
                    // seconds; for example, 123456789012 becomes 123456789. Milliseconds are not
                    // zeroed in the calendar, but the truncation discards them anyway.
                    val epochSeconds = millis.toString().dropLast(3)
                    val stravaActivities = stravaRepository.getAthleteActivities(epochSeconds)
                    StravaUtils.updateDistanceData(stravaActivities)
                    onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    StravaUtils.resetOtherHealthData()
                    StravaUtils.invalidateTrackerConnection()
                }
            }
        }, { e ->
            e.printStackTrace()
            StravaUtils.invalidateTrackerConnection()
        })
    }

    @Throws(ParseException::class)
    fun prefillEmptyDays(daysToPrefill: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = Date()

        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        // The range is inclusive, so daysToPrefill = 2 writes today, yesterday and the day before,
        // which makes three entries; days already in the map keep their data.
        for (i in 0..daysToPrefill) {
            // Each day clones the unchanged base calendar, so the subtractions do not accumulate
            // from one iteration to the next.
            val dateCalendar = calendar.clone() as Calendar
            dateCalendar.add(Calendar.DAY_OF_MONTH, -i)

            val dateStr = dateFormat.format(dateCalendar.time)
            val formattedDate = Utils.formatDateDDMMYYYY(dateStr)

            if (!Constants.finalStravaHashMap.containsKey(formattedDate)) {
                Constants.finalStravaHashMap[formattedDate] = StravaDataCompositeModel(
                    date = formattedDate,
                    distance = 0f,
                    runDistance = 0f,
                    walkDistance = 0f,
                    swimDistance = 0f,
                    cycleDistance = 0f,
                    runTime = 0,
                    walkTime = 0,
                    swimTime = 0,
                    cycleTime = 0
                )
            }
        }
    }

    suspend fun getStravaActivitiesForRange(
        epochStartTime: String,
        epochEndTime: String
    ): List<AthleteStravaActivity> {
        val stravaRepository = StravaRepository(RetrofitBuilder.stravaApiService)

        val allActivities = mutableListOf<AthleteStravaActivity>()

        val perPage = 200

        var page = 1

        // The end time is passed before the start time; pages hold up to 200 activities, and page
        // numbering starts at 1.
        var activities =
            stravaRepository.getAthleteActivitiesWithPagination(
                epochEndTime,
                epochStartTime,
                page,
                perPage
            )

        // Keeps requesting the next page until one comes back empty, dropping null entries along
        // the way. For example, 450 activities take three pages of 200, 200 and 50 plus a fourth,
        // empty request.
        while (activities.isNotEmpty()) {
            allActivities.addAll(activities.filterNotNull())
            page++
            activities =
                stravaRepository.getAthleteActivitiesWithPagination(
                    epochEndTime,
                    epochStartTime,
                    page,
                    perPage
                )
        }
        return allActivities
    }
}
