/*
 * Builds a daily activity payload from stored preference totals and the Health Connect heart-rate
 * live data, then emits it once on the "watchdata" socket event. Each execute call reads fresh
 * values, so the result depends on what other code last wrote to preferences and to
 * dailyHealthConnectMutableLiveData. The payload is sent only when the socket exists and reports
 * itself connected. Otherwise the call only logs. A parse or send failure is caught and shuts down
 * the worker's coroutine scope and all tagged WorkManager work.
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

internal class ServiceWorkerSendCurrentDayHealthConnectDataUsingSocket(private val worker: ServiceWorker) {
    fun execute() = try {
        // A new formatter is created on each call. The date is the device's local day in
        // year-month-day form.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val currentDate = simpleDateFormat.format(Date())
        // The trim and ifEmpty calls turn missing or whitespace-only preferences into "0" before
        // parsing.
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
        // Unlike the distances, these strings get no blank check. A non-integer value makes the
        // toInt call below throw.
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
        // Heart rate comes from in-memory live data rather than preferences. Null or blank values
        // become "0".
        val heartRateVal =
            Constants.dailyHealthConnectMutableLiveData.value?.heartRate?.trim()?.ifEmpty { "0" }
                ?: "0"
        val data = JSONObject()
        val socket = SocketHandler.getSocket()
        // connect() is called on every run before connected() is checked. A false result skips the
        // send entirely.
        if (socket == null || !socket.connect().connected()) {
            SentryLogcatAdapter.e(
                "ServiceWorker",
                "sendCurrentDayHealthConnectDataUsingSocket: not connected"
            )
        } else {
            data.apply {
                put("user_id", userID)
                put("todays_date", currentDate)
                put("energy_burned", caloriesVal.toDouble())
                put("heart_rate", heartRateVal.toDouble())
                // Steps must be a whole number, so a stored "12.0" throws and reaches the catch
                // block.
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
                SentryLogcatAdapter.e(
                    "ServiceWorker",
                    "sendCurrentDayHealthConnectDataUsingSocket: $it"
                )
            }
            // The JSON object is emitted directly as the event argument.
            socket.emit("watchdata", data)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // The scope is cancelled before the tagged work, and a single bad value halts all work
        // with that tag.
        worker.defaultCoroutineScope.cancel()
        WorkManager.getInstance(worker.context)
            .cancelAllWorkByTag(MyApplication.workerTag)
    }
}
