/*
 * Emits one "watchdata" socket event per entry of the Health Connect sleep map, carrying the user
 * id, the session date and the sleep seconds. Each entry has its own try, so a failure still lets
 * the loop go on to later entries after it cancels the worker's scope and tagged work.
 */
package com.pelrinia.abudhabimasters.worker

import androidx.work.WorkManager
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.socket.SocketHandler
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.cancel
import org.json.JSONObject

internal class PreviousDaysHealthConnectSleepSocketSender(private val worker: ServiceWorker) {

    fun run() {
        val hashMapSleep = Constants.sleepSessionHealthConnectHashMap

        hashMapSleep.forEach { dateTime, sleepSession ->
            try {
                // A null sleepInSeconds is sent as an empty string. A null session throws here and
                // lands in the catch below.
                val sleepTime = sleepSession!!.sleepInSeconds ?: ""
                val userId = PrefManager.getString("User ID")

                val dateForSending = sleepSession.currentDate

                val dataObj = JSONObject()

                val socket = SocketHandler.getSocket()
                if (socket == null) {
                    // This acts like continue: only this entry is skipped, and later entries still
                    // check for a socket again.
                    return@forEach
                }

                dataObj.put("user_id", userId)
                dataObj.put("todays_date", dateForSending)
                dataObj.put("sleep_time", sleepTime)
                SentryLogcatAdapter.e("ServiceWorker", "sendLast7DaysSleepDataUsingSocket: $dataObj")
                socket.emit("watchdata", dataObj)
            } catch (e: Exception) {
                e.printStackTrace()
                // This cancels the scope and all tagged work, yet the forEach still goes on to the
                // remaining entries.
                worker.defaultCoroutineScope.cancel()
                WorkManager.getInstance(worker.context)
                    .cancelAllWorkByTag(MyApplication.workerTag)
            }
        }
    }
}
