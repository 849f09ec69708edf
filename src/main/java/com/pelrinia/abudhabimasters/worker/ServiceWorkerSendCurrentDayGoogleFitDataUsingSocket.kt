/*
 * Reads today's fitness totals from preferences and the latest heart rate from the Google Fit live
 * data, turns them into numbers, and emits them as one JSON object on the "watchdata" socket
 * event. The owning ServiceWorker calls execute, and nothing is kept between calls. If the socket
 * is missing or not connected, the method logs and sends nothing. Any exception cancels the
 * worker's coroutine scope and all WorkManager work tagged with the application's worker tag.
 */
package com.pelrinia.abudhabimasters.worker

import androidx.work.WorkManager
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.socket.SocketHandler
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.orZero
import io.sentry.android.core.SentryLogcatAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.cancel
import org.json.JSONObject

internal class ServiceWorkerSendCurrentDayGoogleFitDataUsingSocket(private val worker: ServiceWorker) {
    fun execute() = try {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val currentDate = simpleDateFormat.format(Date())
        // Blank or whitespace-only preferences become "0" here, so the numeric parses below
        // receive a number.
        val caloriesData =
            PrefManager.getString("calories").trim().ifEmpty { "0" }
        val stepsData = PrefManager.getString("steps").trim().ifEmpty { "0" }
        val distanceData =
            PrefManager.getString("distance").trim().ifEmpty { "0" }
        val userID = PrefManager.getString("User ID")
        val caloriesVal = String.format(
            Locale.ENGLISH,
            "%.2f",
            caloriesData.orZero().toDouble()
        )
        val distanceVal = String.format(
            Locale.ENGLISH,
            "%.2f",
            distanceData.orZero().toDouble()
        )
        val walkingVal = String.format(
            Locale.ENGLISH,
            "%.2f",
            distanceData.orZero().toDouble()
        )
        val runningVal = String.format(
            Locale.ENGLISH,
            "%.2f",
            distanceData.orZero().toDouble()
        )
        val cyclingVal = String.format(
            Locale.ENGLISH,
            "%.2f",
            PrefManager.getString("cycling_distance").orZero().toDouble()
        )
        val swimVal = String.format(
            Locale.ENGLISH,
            "%.2f",
            PrefManager.getString("swimming_distance").orZero().toDouble()
        )
        // These time values are not trimmed or checked for blanks, and toInt below needs a whole
        // number, so a value such as "12.5" ends in the catch block.
        val walkingTimeVal = String.format(
            Locale.ENGLISH,
            PrefManager.getString("walking_time").orZero()
        )
        val runningTimeVal = String.format(
            Locale.ENGLISH,
            PrefManager.getString("running_time").orZero()
        )
        val cyclingTimeVal = String.format(
            Locale.ENGLISH,
            PrefManager.getString("cycling_time").orZero()
        )
        val swimmingTimeVal = String.format(
            Locale.ENGLISH,
            PrefManager.getString("swimming_time").orZero()
        )
        // A null live-data value, a null heartRate or a blank string all fall back to "0".
        val heartRateVal =
            Constants.dailyHealthFitMutableLiveData.value?.heartRate?.trim()?.ifEmpty { "0" }
                ?: "0"
        val data = JSONObject()
        val socket = SocketHandler.getSocket()
        // When this check fails, this run's data is dropped after logging, with no queueing or
        // retry.
        if (socket == null || !socket.connect().connected()) {
            SentryLogcatAdapter.e("ServiceWorker", "sendCurrentDayGoogleFitDataUsingSocket: not connected")
        } else {
            data.apply {
                put("user_id", userID)
                put("todays_date", currentDate)
                put("energy_burned", caloriesVal.toDouble())
                put("heart_rate", heartRateVal.toDouble())
                // Steps must be an integer string, so "12.0" throws NumberFormatException.
                put("steps_in_count", stepsData.toInt())
                put("distance", distanceVal.toDouble())
                put("walking_distance", walkingVal.toDouble())
                put("running_distance", runningVal.toDouble())
                put("cycling_distance", cyclingVal.toDouble())
                put("swim_distance", swimVal.toDouble())
                put("walking_time", walkingTimeVal.toInt())
                put("running_time", runningTimeVal.toInt())
                put("cycling_time", cyclingTimeVal.toInt())
                put("swimming_time", swimmingTimeVal.toInt())
            }.also {
                SentryLogcatAdapter.e("ServiceWorker", "sendCurrentDayGoogleFitDataUsingSocket: $it")
            }
            socket.emit("watchdata", data)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // One unparsable value stops every job carrying the tag, not just this run.
        worker.defaultCoroutineScope.cancel()
        WorkManager.getInstance(worker.context)
            .cancelAllWorkByTag(MyApplication.workerTag)
    }
}
