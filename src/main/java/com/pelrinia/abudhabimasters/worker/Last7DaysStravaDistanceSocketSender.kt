/*
 * Sends each entry of the shared Strava map as one "watchdata" socket event, with every distance
 * and duration rounded to two decimals and energy, heart rate and steps set to zero. It waits 100
 * ms between events, so it must run inside a coroutine. If every entry is sent, it sets two
 * preference flags and calls worker.updateTrackerDataDate(). A missing socket stops the run before
 * those steps, and any exception cancels the worker's scope and all tagged work.
 */
package com.pelrinia.abudhabimasters.worker

import androidx.work.WorkManager
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.socket.SocketHandler
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.util.Locale

/**
 * Sends each entry of Constants.finalStravaHashMap as one "watchdata" event, with the day's
 * distances in metres and durations in seconds, two decimals.
 */
internal class Last7DaysStravaDistanceSocketSender(private val worker: ServiceWorker) {

    suspend fun run() {
        try {
            val finalStravaHashMap = Constants.finalStravaHashMap
            val iterator = finalStravaHashMap.iterator()
            // An empty map skips the loop and goes straight to the preference updates.
            while (iterator.hasNext()) {
                val userData = iterator.next().value
                val userId = PrefManager.getString("User ID")
                val totalKM = String.format(Locale.ENGLISH, "%.2f", userData.distance?.toDouble())
                val totalCyclingKM =
                    String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        userData.cycleDistance?.toDouble()
                    )
                val totalSwimKM =
                    String.format(Locale.ENGLISH, "%.2f", userData.swimDistance?.toDouble())
                val totalRunningKM =
                    String.format(Locale.ENGLISH, "%.2f", userData.runDistance?.toDouble())
                val totalWalkKM =
                    String.format(Locale.ENGLISH, "%.2f", userData.walkDistance?.toDouble())
                val totalWalkingDuration =
                    String.format(Locale.ENGLISH, "%.2f", userData.walkTime?.toDouble())
                val totalRunningDuration =
                    String.format(Locale.ENGLISH, "%.2f", userData.runTime?.toDouble())
                val totalCyclingDuration =
                    String.format(Locale.ENGLISH, "%.2f", userData.cycleTime?.toDouble())
                val totalSwimmingDuration =
                    String.format(Locale.ENGLISH, "%.2f", userData.swimTime?.toDouble())
                val dateForSending = userData.date

                val dataObj = JSONObject()

                // The socket is fetched again for each entry, so a socket that goes away partway
                // through the map ends the run at that entry.
                val socket = SocketHandler.getSocket()
                if (socket != null) {
                    dataObj.put("user_id", userId)
                    dataObj.put("todays_date", dateForSending)
                    // Energy, heart rate and steps are fixed zeros here; this sender fills only
                    // the distance and time fields.
                    dataObj.put("energy_burned", "0".toDouble())
                    dataObj.put("heart_rate", "0".toDouble())
                    dataObj.put("steps_in_count", "0".toInt())
                    dataObj.put("distance", totalKM.toDouble())
                    dataObj.put("walking_distance", totalWalkKM.toDouble())
                    dataObj.put("running_distance", totalRunningKM.toDouble())
                    dataObj.put("cycling_distance", totalCyclingKM.toDouble())
                    dataObj.put("swim_distance", totalSwimKM.toDouble())
                    dataObj.put("walking_time", totalWalkingDuration.toDouble())
                    dataObj.put("running_time", totalRunningDuration.toDouble())
                    dataObj.put("cycling_time", totalCyclingDuration.toDouble())
                    dataObj.put(
                        "swimming_time",
                        totalSwimmingDuration.toDouble()
                    )
                    // Unlike the numeric fields above, sleep_time goes out as the string "0".
                    dataObj.put("sleep_time", "0")
                    SentryLogcatAdapter.e("ServiceWorker", "sendLast7DayStravaDistanceDataUsingSocket: ${dataObj}")
                    socket.emit("watchdata", dataObj)

                    // This pause spaces out the emits and can suspend; cancelling the calling
                    // coroutine ends the loop here.
                    delay(100)
                } else {
                    SentryLogcatAdapter.e("ServiceWorker", "Socket Error")
                    // Returning here skips the flags and the date update, but entries already
                    // emitted stay sent.
                    return
                }

            }
            // These flags and the tracker date update run only after every entry was emitted.
            PrefManager.putBoolean("firstTimeDay60", true)
            PrefManager.putBoolean("firstTimeDay30", true)
            worker.updateTrackerDataDate()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a parse failure from the formatted values, cancels the
            // worker's whole scope and every job tagged with the app's worker tag.
            worker.defaultCoroutineScope.cancel()
            WorkManager.getInstance(worker.context).cancelAllWorkByTag(MyApplication.workerTag)
        }
    }
}
