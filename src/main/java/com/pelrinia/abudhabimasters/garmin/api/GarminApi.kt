/*
 * Runs Garmin OAuth 1.0 sign-in and fetches the user's daily, sleep and activity summaries.
 * startAuthentication stores the view model and opens the authentication activity,
 * getAuthIntentUri builds the authorize URL from the stored temporary token, and
 * handleGarminOAuthResponse reads the redirect, saves token and verifier, then asks the stored
 * view model for the access token. Both fetch methods sign three GET requests with one shared
 * timestamp, call the repository in sequence on an IO coroutine, and pass the results to a
 * GarminUtils handler before calling onSuccess. The view model held in this object is shared
 * state, so startAuthentication must run before a redirect is handled or its result is dropped.
 */
package com.pelrinia.abudhabimasters.garmin.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pelrinia.abudhabimasters.common.network.HostSettings
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.RetrofitBuilder
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.garmin.GarminAuthenticationActivity
import com.pelrinia.abudhabimasters.garmin.utils.GARMIN_AUTH_URL
import com.pelrinia.abudhabimasters.garmin.utils.GarminUtils
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object GarminApi {

    /**
     * Kept here because the redirect handler only receives an Intent; it stays set until the next
     * startAuthentication, and while null every ?. call below silently does nothing.
     */
    private var garminAuthViewModel: GarminAuthViewModel? = null

    fun startAuthentication(context: Context, garminAuthViewModel: GarminAuthViewModel) {
        // Assigned before the activity starts so it is in place by the time the redirect arrives.
        this.garminAuthViewModel = garminAuthViewModel
        context.startActivity(Intent(context, GarminAuthenticationActivity::class.java))
    }

    /**
     * Reads the temporary token saved under "garmin_oauth_token", so that token must be stored
     * first; the host can be overridden through HostSettings, with GARMIN_AUTH_URL as the default,
     * and the callback scheme matches the "garmin" check in handleGarminOAuthResponse.
     */
    fun getAuthIntentUri(): Uri {

        /**
        * Authorize Temporary Credential
        * */

        return Uri.parse(HostSettings.host("GARMIN_AUTH_URL", GARMIN_AUTH_URL)).buildUpon()
            .appendQueryParameter("oauth_token", PrefManager.getString("garmin_oauth_token"))
            .appendQueryParameter("oauth_callback", "garmin://localhost")
            .build()
    }

    fun handleGarminOAuthResponse(intent: Intent?) {

        if (intent != null) {
            val uri = intent.data

            // A null intent, missing data or any other scheme is ignored without posting an error.
            if (uri != null && uri.scheme == "garmin") {
                val oauthToken = uri.getQueryParameter("oauth_token")
                val oauthVerifier = uri.getQueryParameter("oauth_verifier")

                if (oauthToken != null && oauthVerifier != null) {
                    // Temporary OAuth Token Generation successful

                    PrefManager.putString("garmin_oauth_token", oauthToken)
                    // The token from the redirect overwrites the stored temporary token, and both
                    // values are saved before getUserAccessToken is called.
                    PrefManager.putString("garmin_oauth_verifier", oauthVerifier)

                    garminAuthViewModel?.getUserAccessToken()
                } else {
                    // Handle error response
                    garminAuthViewModel?.accessTokenLiveData?.postValue(
                        Resource.error(
                            null,
                            "Failed!"
                        )
                    )
                }
            }
        }
    }

    fun getGarminFitnessUserData(onSuccess: () -> Unit) {

        val mApiService =
            RetrofitBuilder.garminApiService
        val mRepository = GarminRepository(mApiService)

        CoroutineScope(Dispatchers.IO).launch {
            try {

                // Dropping the last three digits of the millisecond string gives whole seconds by
                // truncation, for example 1700000000123 becomes 1700000000.
                val endTime = System.currentTimeMillis().toString().dropLast(3)
                val startTime = GarminUtils.getDayStartTimestamp(0)

                // Read separately from endTime, so it can be one second later; this single value
                // is used for all three signatures.
                val nowTimeStamp = System.currentTimeMillis().toString().dropLast(3)
                // Logged at error level on every fetch, not only on failure.
                SentryLogcatAdapter.e("GarminRequest", "TimeStamp: $nowTimeStamp")

                // Request Headers
                val headerTokenForDailyData =
                    GarminUtils.getApiRequestHeaderWithTimestamp(
                        "GET",
                        "dailies",
                        startTime,
                        endTime,
                        nowTimeStamp
                    )

                // Each endpoint gets its own signature over its name, the window and the shared
                // timestamp.
                val headerTokenForSleepData = GarminUtils.getApiRequestHeaderWithTimestamp(
                    "GET",
                    "sleeps",
                    startTime,
                    endTime,
                    nowTimeStamp
                )

                val headerTokenForActivitiesData =
                    GarminUtils.getApiRequestHeaderWithTimestamp(
                        "GET",
                        "activityDetails",
                        startTime,
                        endTime,
                        nowTimeStamp
                    )


                val headersForDaily = HashMap<String, String>()
                headersForDaily["Authorization"] = "OAuth $headerTokenForDailyData"

                val headersForSleeps = HashMap<String, String>()
                headersForSleeps["Authorization"] = "OAuth $headerTokenForSleepData"

                val headersForActivities = HashMap<String, String>()
                headersForActivities["Authorization"] = "OAuth $headerTokenForActivitiesData"

                // The three requests run one after another; if any throws, the rest are skipped,
                // no handler runs and onSuccess is not called.
                val dailies =
                    mRepository.getUserDailiesDataAuth(startTime, endTime, headersForDaily)
                val sleeps =
                    mRepository.getUserSleepDataWithHeaderAuth(startTime, endTime, headersForSleeps)
                val activities =
                    mRepository.getUserActivitiesWithHeaderAuth(
                        startTime,
                        endTime,
                        headersForActivities
                    )

                GarminUtils.handleUserDataResponse(
                    dailies = dailies,
                    activities = activities,
                    sleepData = sleeps
                )
                // Invoked on the IO dispatcher, so a caller that touches the UI has to switch
                // threads itself.
                onSuccess()

            } catch (e: Exception) {
                // A failure is only printed, and the caller receives no callback.
                e.printStackTrace()
            }
        }
    }

    /**
     * Follows the same steps as getGarminFitnessUserData, but the window comes from the caller and
     * is passed unchanged to signing and to the repository, so it needs the same seconds-string
     * form; results go to the last-7-days handler.
     */
    fun getGarmin7DaysFitnessUserDataAuth(startTime: String, endTime: String, onSuccess: () -> Unit) {

        val mApiService =
            RetrofitBuilder.garminApiService
        val mRepository = GarminRepository(mApiService)

        // A fresh CoroutineScope is created on each call and is not tied to any lifecycle, so
        // overlapping calls run in parallel and are not cancelled.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                // Seconds by dropping three digits of the millisecond clock, as in the daily
                // fetch.
                val nowTimeStamp = System.currentTimeMillis().toString().dropLast(3)
                SentryLogcatAdapter.e("GarminRequest", "TimeStamp: $nowTimeStamp")

                // Request Headers
                val headerTokenForDailyData = GarminUtils.getApiRequestHeaderWithTimestamp(
                    "GET",
                    "dailies",
                    startTime,
                    endTime,
                    nowTimeStamp
                )

                val headerTokenForSleepData = GarminUtils.getApiRequestHeaderWithTimestamp(
                    "GET",
                    "sleeps",
                    startTime,
                    endTime,
                    nowTimeStamp
                )

                val headerTokenForActivitiesData =
                    GarminUtils.getApiRequestHeaderWithTimestamp(
                        "GET",
                        "activityDetails",
                        startTime,
                        endTime,
                        nowTimeStamp
                    )


                val headersForDaily = HashMap<String, String>()
                headersForDaily["Authorization"] = "OAuth $headerTokenForDailyData"

                val headersForSleeps = HashMap<String, String>()
                headersForSleeps["Authorization"] = "OAuth $headerTokenForSleepData"

                val headersForActivities = HashMap<String, String>()
                headersForActivities["Authorization"] = "OAuth $headerTokenForActivitiesData"

                val dailies =
                    mRepository.getUserDailiesDataAuth(startTime, endTime, headersForDaily)
                val sleeps =
                    mRepository.getUserSleepDataWithHeaderAuth(startTime, endTime, headersForSleeps)
                val activities =
                    mRepository.getUserActivitiesWithHeaderAuth(
                        startTime,
                        endTime,
                        headersForActivities
                    )

                GarminUtils.handleUserDataResponseForLast7Days(
                    dailies = dailies,
                    sleepData = sleeps,
                    activities = activities
                )
                onSuccess()

            } catch (e: Exception) {
                // As in the daily fetch, an exception is only printed and onSuccess is skipped.
                e.printStackTrace()
            }
        }
    }

}
