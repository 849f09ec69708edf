/*
 * Sends today's activity totals, read from stored preference strings, to the server as one
 * "watchdata" socket event. Each distance is parsed, rounded to two decimals and parsed back,
 * while the times pass through as text and are parsed at the end. If there is no socket, nothing
 * is built or sent. Any parse or send exception cancels the worker's scope and its tagged work.
 */
package com.pelrinia.abudhabimasters.worker

import androidx.work.WorkManager
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.socket.SocketHandler
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.orZero
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.cancel
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun ServiceWorker.serviceWorkerSendCurrentDayDistanceCoroutine() {
    try {
        // Formats the current local day in the default time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val date = dateFormat.format(Date())

        val userId = PrefManager.getString("User ID")

        // "distance" holds today's kilometres (StravaUtils.updateDistanceData, for Home); the
        // server's days are in metres, as the history sender sends them.
        val distance = String.format(
            Locale.ENGLISH,
            "%.2f",
            PrefManager.getString("distance").orZero().toDouble() * 1000
        )
        val walkingDistance = String.format(
            Locale.ENGLISH,
            "%.2f",
            PrefManager.getString("walking_distance").orZero().toDouble()
        )
        val runningDistance = String.format(
            Locale.ENGLISH,
            "%.2f",
            PrefManager.getString("running_distance").orZero().toDouble()
        )
        val cyclingDistance = String.format(
            Locale.ENGLISH,
            "%.2f",
            PrefManager.getString("cycling_distance").orZero().toDouble()
        )
        val swimmingDistance = String.format(
            Locale.ENGLISH,
            "%.2f",
            PrefManager.getString("swimming_distance").orZero().toDouble()
        )

        val walkingTimeS = String.format(
            Locale.ENGLISH,
            PrefManager.getString("walking_time").orZero()
        )
        val runningTimeS = String.format(
            Locale.ENGLISH,
            PrefManager.getString("running_time").orZero()
        )
        val cyclingTimeS = String.format(
            Locale.ENGLISH,
            PrefManager.getString("cycling_time").orZero()
        )
        val swimmingTimeS = String.format(
            Locale.ENGLISH,
            PrefManager.getString("swimming_time").orZero()
        )

        val currentDayDistance = JSONObject()
        SocketHandler.getSocket()?.apply {
            currentDayDistance.put("user_id", userId)
            currentDayDistance.put("todays_date", date)
            // Energy, heart rate and steps are always sent as zero, and sleep_time as the string
            // "0" rather than a number.
            currentDayDistance.put("energy_burned", 0.toDouble())
            currentDayDistance.put("heart_rate", 0.toDouble())
            currentDayDistance.put("steps_in_count", 0.toInt())
            currentDayDistance.put("distance", distance.toDouble())
            currentDayDistance.put("walking_distance", walkingDistance.toDouble())
            currentDayDistance.put("running_distance", runningDistance.toDouble())
            currentDayDistance.put("cycling_distance", cyclingDistance.toDouble())
            // Sent under swim_distance although the preference key is swimming_distance.
            currentDayDistance.put("swim_distance", swimmingDistance.toDouble())
            currentDayDistance.put("walking_time", walkingTimeS.toDouble())
            currentDayDistance.put("running_time", runningTimeS.toDouble())
            currentDayDistance.put("cycling_time", cyclingTimeS.toDouble())
            currentDayDistance.put("swimming_time", swimmingTimeS.toDouble())
            currentDayDistance.put("sleep_time", "0")
            SentryLogcatAdapter.e(
                "ServiceWorker",
                "sendCurrentDayDistanceStravaDataUsingSocket: $currentDayDistance"
            )
            // Emitted after the log call, so the logged payload is exactly what is sent.
            emit("watchdata", currentDayDistance)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        defaultCoroutineScope.cancel()
        WorkManager.getInstance(context).cancelAllWorkByTag(MyApplication.workerTag)
    }
}
