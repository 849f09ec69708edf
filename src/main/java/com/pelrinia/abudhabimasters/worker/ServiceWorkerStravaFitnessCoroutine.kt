/*
 * Refreshes Strava data for the worker. It clears the shared Strava map and starts the
 * fitness-data request, whose callback logs and calls callAddWatchDataApi, then fills the tracked
 * day range and applies the activities fetched for it. onSuccess runs only when every step
 * completes without throwing; otherwise the worker's scope and its tagged work are cancelled.
 */
package com.pelrinia.abudhabimasters.worker

import android.util.Log
import androidx.work.WorkManager
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.strava.api.StravaApi
import com.pelrinia.abudhabimasters.strava.util.StravaUtils
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.cancel

suspend fun ServiceWorker.serviceWorkerStravaFitnessCoroutine(onSuccess: () -> Unit) {
    try {
        Constants.finalStravaHashMap.clear()

        StravaApi.getStravaFitnessUserData {
            SentryLogcatAdapter.e(
                "ServiceWorker",
                "callAddWatchDataApi: getStravaFitnessUserData - STRAVA"
            )
            callAddWatchDataApi()
        }

        val dayCount = getDayCount()

        Log.i("ServiceWorker", "getStravaFitnessUserData: Day count to be tracked is $dayCount")

        // Both bounds are epoch seconds, derived from the same day count that is later passed to
        // prefillEmptyDays.
        val (startOfWeekSec, endOfWeekSec) = getDateRange(dayCount)

        StravaApi.prefillEmptyDays(dayCount)

        StravaApi.getStravaActivitiesForRange(
            epochStartTime = startOfWeekSec,
            epochEndTime = endOfWeekSec
        ).let { activities ->
            StravaUtils.update7DaysDistanceData(activities)
        }

        onSuccess()
    } catch (e: Exception) {
        e.printStackTrace()
        defaultCoroutineScope.cancel()
        WorkManager.getInstance(context).cancelAllWorkByTag(MyApplication.workerTag)
    }

}
