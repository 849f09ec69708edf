/*
 * Emits one "watchdata" socket event per date in the Health Connect activity-session map, carrying
 * cycling and swimming distances and durations. Distances stay as two-decimal strings and are not
 * parsed back to numbers. Durations are cut to whole numbers before they are sent. One try wraps
 * the whole loop, so the first exception ends sending for every remaining date. It then cancels
 * the worker's scope and all work with the app's worker tag.
 */
package com.pelrinia.abudhabimasters.worker

import androidx.work.WorkManager
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.socket.SocketHandler
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.orZero
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.cancel
import org.json.JSONObject
import java.util.Locale

internal class PreviousDaysHealthConnectSwimmingAndCyclingSocketSender(private val worker: ServiceWorker) {

    fun run() {
        try {
            val hashMapActivitySession = Constants.mapHealthConnectActivitySessions
            // A null session value fails at the data!! on the next line and ends the loop through
            // the outer catch.
            hashMapActivitySession.forEach { dateTime, data ->
                val totalCyclingKM = String.format(Locale.ENGLISH, "%.2f", data!!.cyclingDistance)
                val userId = PrefManager.getString("User ID")
                // The ENGLISH locale keeps "." as the separator, for example 1.5 becomes "1.50".
                val totalSwimKM = String.format(Locale.ENGLISH, "%.2f", data.swimmingDistance)
                val totalCyclingDuration = data.cyclingDuration
                val totalSwimDuration = data.swimmingDuration
                val dateForSending = data.currentDate
                val dataObj = JSONObject()
                val socket = SocketHandler.getSocket()
                if (socket == null) {
                    // This skips only this date; the next entry checks for a socket again.
                    return@forEach
                }
                // toInt() truncates toward zero, so 95.9 becomes 95, and the text "95" is passed
                // through orZero.
                val cTime = orZero(totalCyclingDuration.toInt().toString())

                val sTime = orZero(totalSwimDuration.toInt().toString())

                dataObj.put("user_id", userId)
                dataObj.put("todays_date", dateForSending)
                dataObj.put("cycling_distance", totalCyclingKM)
                dataObj.put("swim_distance", totalSwimKM)
                dataObj.put("cycling_time", cTime)
                dataObj.put("swimming_time", sTime)
                SentryLogcatAdapter.e("ServiceWorker", "sendLast7DaysSwimmingAndCyclingDistanceDataUsingSocket: $dataObj")
                socket.emit("watchdata", dataObj)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception here has already left the forEach, so dates after the failing one are
            // not sent.
            worker.defaultCoroutineScope.cancel()
            WorkManager.getInstance(worker.context).cancelAllWorkByTag(MyApplication.workerTag)
        }
    }
}
