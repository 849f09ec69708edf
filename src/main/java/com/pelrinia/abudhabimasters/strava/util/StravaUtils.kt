/*
 * Keeps Strava sign-in tokens in preferences and turns lists of Strava activities into distance
 * figures for the rest of the app. Token data flows from a token response into preferences, where
 * isTokenExpired later reads the expiry back. One path sums distances into a single total, saves
 * it and posts it through the LiveData. The other path groups activities by day and type into the
 * shared Constants.finalStravaHashMap, which keeps growing across calls because nothing here
 * clears it. The reset helpers blank the stored health values and the connection flag.
 */
package com.pelrinia.abudhabimasters.strava.util

import androidx.lifecycle.MutableLiveData

import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.strava.data.AthleteStravaActivity
import com.pelrinia.abudhabimasters.strava.data.GetAccessTokenResponse
import com.pelrinia.abudhabimasters.strava.data.StravaDataCompositeModel

import io.sentry.android.core.SentryLogcatAdapter

import java.text.ParseException
import java.util.Locale

object StravaUtils {
    /**
     * One hour in milliseconds (60 × 60 × 1000), used as the refresh margin.
     */
    private const val HOUR_MILLS = 3600000
    /**
     * A single shared instance is changed in place and posted again on every update, so observers
     * always receive the same object.
     */
    private val stravaModel = StravaHealthModel()
    val stravaResponseMutableLiveData = MutableLiveData<StravaHealthModel>()

    /**
     * The expiry is stored exactly as the response gives it, and isTokenExpired compares it
     * against System.currentTimeMillis.
     */
    fun updateAccessToken(tokenResponse : GetAccessTokenResponse){
        PrefManager.putString("strava_access_token",tokenResponse.accessToken)
        PrefManager.putString("strava_refresh_token",tokenResponse.refreshToken)
        PrefManager.putLong("strava_access_token_expiry_time",tokenResponse.expiresAt)

    }
    /**
     * Returns true once less than an hour is left before the stored expiry. For example, an expiry
     * of 10,000,000 at a current time of 7,000,000 leaves 3,000,000, which is below 3,600,000, so
     * the result is true.
     */
    fun isTokenExpired() : Boolean {
        val token_expired_time = PrefManager.getLong("strava_access_token_expiry_time")
        val current_time = System.currentTimeMillis()
        return (token_expired_time - current_time) < HOUR_MILLS
    }
    fun updateDistanceData(response: List<AthleteStravaActivity?>) {
        // Only entries with manual == true are dropped. Null entries pass the filter, because null
        // != true, and they add 0 to the total.
        val filteredList = response.filter {
            it?.manual != true
        }

        var distance : Float = 0f

        filteredList.forEach {
            val activityDistance = it?.distance?: 0f
            SentryLogcatAdapter.e("StravaDistance","updateDistanceData: ${activityDistance}")
            // Each distance is divided by 1000 before it is added. Distances of 2500 and 1500 give
            // 2.5 + 1.5 = 4.0, which is saved as "4.0".
            distance  += activityDistance / 1000
        }
        PrefManager.putString("distance",distance.toString())
        stravaModel.distance = distance.toString()
        // postValue hands the value to the main thread, so this method can run on a background
        // thread.
        stravaResponseMutableLiveData.postValue(stravaModel)
    }

    @Throws(ParseException::class)
    fun update7DaysDistanceData(response: List<AthleteStravaActivity?>) {
        SentryLogcatAdapter.e("StravaAthleteStravaActivityList","update7DaysDistanceData: $response")
        val filteredList = response.filter {
            it?.manual != true
        }

        filteredList.forEach {
            SentryLogcatAdapter.e("StravaAthleteStravaActivity","update7DaysDistanceData: $it")
            val activityDistance : Float = it?.distance?.toFloat() ?: 0f
            // The `!!` needs a non-null entry with a start_date. A null element or a null date
            // throws here and stops the rest of the list.
            val activityType = it?.start_date!!
            val activityDate = Utils.formatDateDDMMYYYY(activityType)

            // Two runs on the same day of 3000 and 2000 end up as distance 5000 and runDistance
            // 5000, and their moving times add together.
            val activityData = Constants.finalStravaHashMap[activityDate]
            if (activityData != null){
                activityData?.date = activityDate
                activityData?.distance = (activityData?.distance ?: 0f) + (it?.distance ?: 0f)

                // The type is lower-cased with Locale.ROOT so "Run" and "RUN" both match. Other
                // types count only toward the day's total distance.
                when (it?.type?.lowercase(Locale.ROOT)) {
                    "run" -> {
                        activityData?.runDistance = (activityData?.runDistance ?: 0f) + (it?.distance ?: 0f)
                        activityData?.runTime = ((activityData?.runTime ?: 0) + (it?.moving_time ?: 0))

                    }
                    "walk" -> {
                        activityData?.walkDistance = (activityData?.walkDistance ?: 0f) + (it?.distance ?: 0f)
                        activityData?.walkTime = ((activityData?.walkTime ?: 0) + (it?.moving_time ?: 0))
                    }
                    "ride" -> {
                        activityData?.cycleDistance = (activityData?.cycleDistance ?: 0f) + (it?.distance ?: 0f)
                        activityData?.cycleTime = ((activityData?.cycleTime ?: 0) + (it?.moving_time ?: 0))
                    }
                    "swim" -> {
                        activityData?.swimDistance = (activityData?.swimDistance ?: 0f) + (it?.distance ?: 0f)
                        activityData?.swimTime = ((activityData?.swimTime ?: 0) + (it?.moving_time ?: 0))
                    }
                    else -> {

                    }
                }
            }else{
                // A new entry starts from this single activity's values. Any later activity on the
                // same day goes through the branch above.
                val compositeModel = StravaDataCompositeModel()
                compositeModel.date = activityDate
                compositeModel.distance = it?.distance ?: 0f
                when (it?.type?.lowercase(Locale.ROOT)) {
                    "run" -> {
                        compositeModel.runDistance = it?.distance ?: 0f
                        compositeModel.runTime = it?.moving_time ?: 0
                    }
                    "walk" -> {
                        compositeModel.walkDistance = it?.distance ?: 0f
                        compositeModel.walkTime = it?.moving_time ?: 0

                    }
                    "ride" -> {
                        compositeModel.cycleDistance = it?.distance ?: 0f
                        compositeModel.cycleTime = it?.moving_time ?: 0
                    }
                    "swim" -> {
                        compositeModel.swimDistance = it?.distance ?: 0f
                        compositeModel.swimTime = it?.moving_time ?: 0
                    }
                    else -> {

                    }
                }
                Constants.finalStravaHashMap[activityDate ?: ""] = compositeModel
            }
        }
    }

    /**
     * Every listed health key is written as an empty string rather than removed.
     */
    fun resetOtherHealthData(){
        PrefManager.putString("sleep_time","")
        PrefManager.putString("calories","")
        PrefManager.putString("steps","")
        PrefManager.putString("heart_rate","")

        PrefManager.putString("walking_distance","")
        PrefManager.putString("running_distance","")
        PrefManager.putString("cycling_distance","")
        PrefManager.putString("swimming_distance","")

        PrefManager.putString("walking_time","")
        PrefManager.putString("running_time","")
        PrefManager.putString("cycling_time","")
        PrefManager.putString("swimming_time","")


        PrefManager.putString("walking_distance","")
        PrefManager.putString("distance","")


    }

    /**
     * Marks no health tracker as connected and clears the stored service name.
     */
    fun invalidateTrackerConnection(){
        PrefManager.putBoolean("is_health_app_connected",false)
        PrefManager.putString("health_app_service","")

    }
}
