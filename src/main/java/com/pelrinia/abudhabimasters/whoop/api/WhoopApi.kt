package com.pelrinia.abudhabimasters.whoop.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.pelrinia.abudhabimasters.common.network.HostSettings
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.RetrofitBuilder
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.RandomUtils
import com.pelrinia.abudhabimasters.whoop.WHOOP_AUTH_URL
import com.pelrinia.abudhabimasters.whoop.WHOOP_CLIENT_ID
import com.pelrinia.abudhabimasters.whoop.WHOOP_REDIRECT_URI
import com.pelrinia.abudhabimasters.whoop.WHOOP_RESPONSE_TYPE
import com.pelrinia.abudhabimasters.whoop.WHOOP_SCOPE
import com.pelrinia.abudhabimasters.whoop.WhoopAuthenticationActivity
import com.pelrinia.abudhabimasters.whoop.WhoopConstants
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object WhoopApi {

    private const val TAG = "WhoopApi"

    /**
     * Kept so the OAuth redirect, handled later, reaches the same view model; stays null until
     * startAuthentication runs.
     */
    private var whoopViewModel: WhoopViewModel? = null

    /**
     * The state sent with the last authorize request; a redirect carrying another one is ignored.
     */
    private var authState: String = ""

    private val whoopRepository by lazy { WhoopAuthRepository(RetrofitBuilder.whoopApiService) }

    fun startAuthentication(context: Context, whoopViewModel: WhoopViewModel) {
        this.whoopViewModel = whoopViewModel
        context.startActivity(Intent(context, WhoopAuthenticationActivity::class.java))
    }

    /**
     * A new state (Whoop asks for at least eight characters) is made for each authorize request.
     */
    fun getAuthIntentUri(): Uri {
        authState = RandomUtils.getRandomString(16)
        return Uri.parse(HostSettings.host("WHOOP_AUTH_URL", WHOOP_AUTH_URL))
            .buildUpon()
            .appendQueryParameter("client_id", WHOOP_CLIENT_ID)
            .appendQueryParameter("redirect_uri", WHOOP_REDIRECT_URI)
            .appendQueryParameter("response_type", WHOOP_RESPONSE_TYPE)
            .appendQueryParameter("scope", WHOOP_SCOPE)
            .appendQueryParameter("state", authState)
            .build()
    }

    /**
     * Only the registered redirect is handled. With a code and the expected state the code is
     * exchanged; an error or a missing code is posted as an error state.
     */
    fun handleWhoopOAuthResponse(intent: Intent?) {
        val data = intent?.data ?: return
        val redirect = Uri.parse(WHOOP_REDIRECT_URI)
        if (data.scheme != redirect.scheme || data.host != redirect.host) return

        val code = data.getQueryParameter("code")
        if (!code.isNullOrEmpty() && data.getQueryParameter("state") == authState) {
            whoopViewModel?.getWhoopAccessToken(code)
        } else {
            Log.e(TAG, "handleWhoopOAuthResponse: ${data.getQueryParameter("error")}")
            whoopViewModel?.postError(data.getQueryParameter("error_description") ?: "Error connecting Whoop")
        }
    }

    /**
     * onSuccess runs on an IO thread, and only when a stored refresh token exists and the refresh
     * succeeds. Failures are only printed.
     */
    fun getWhoopRefreshAccessToken(onSuccess: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val refreshToken = PrefManager.getString("whoop_refresh_token")
                if (refreshToken.isNotEmpty()) {
                    val response = whoopRepository.getWhoopRefreshAccessToken(refreshToken)
                    WhoopUtils.whoopAccessTokenResponseReceived(response)
                    onSuccess()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Local midnight the given number of days ago, as an ISO instant in UTC.
     */
    fun getDateDaysAgoInUtc(days: Int): String {
        return ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).minusDays(days.toLong())
            .withZoneSameInstant(ZoneOffset.UTC)
            .format(DateTimeFormatter.ISO_INSTANT)
    }

    /**
     * Reads every page of workouts in the range and hands each page to WhoopUtils. A failing page
     * ends the read; the pages before it stay merged.
     */
    suspend fun fetchWhoopWorkoutData(start: String, end: String) {
        try {
            var nextToken: String? = null
            do {
                val page = whoopRepository.getWhoopWorkouts(start, end, nextToken)
                WhoopUtils.whoopWorkoutActivityResponseReceived(page.records)
                nextToken = page.nextToken
            } while (!nextToken.isNullOrEmpty())
        } catch (e: Exception) {
            Log.e(TAG, "fetchWhoopWorkoutData: ${e.message}")
        }
    }

    suspend fun fetchWhoopSleepData(start: String, end: String) {
        try {
            var nextToken: String? = null
            do {
                val page = whoopRepository.getWhoopSleeps(start, end, nextToken)
                WhoopUtils.whoopSleepActivityResponseReceived(page.records)
                nextToken = page.nextToken
            } while (!nextToken.isNullOrEmpty())
        } catch (e: Exception) {
            Log.e(TAG, "fetchWhoopSleepData: ${e.message}")
        }
    }

    suspend fun fetchWhoopCycleData(start: String, end: String) {
        try {
            var nextToken: String? = null
            do {
                val page = whoopRepository.getWhoopCycles(start, end, nextToken)
                WhoopUtils.whoopCycleActivityResponseReceived(page.records)
                nextToken = page.nextToken
            } while (!nextToken.isNullOrEmpty())
        } catch (e: Exception) {
            Log.e(TAG, "fetchWhoopCycleData: ${e.message}")
        }
    }

    fun logAllWhoopData() {
        WhoopConstants.finalWhoopDataHashMap.toSortedMap().forEach { (date, data) ->
            Log.i("WhoopUtils Final", "$date = $data")
        }
    }
}
