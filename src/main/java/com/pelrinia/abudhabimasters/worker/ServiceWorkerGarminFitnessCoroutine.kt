/*
 * Requests Garmin fitness data for today and each of the seven days before it, with one call per
 * local calendar day bounded by epoch-second strings. The responses go to an empty callback, so
 * nothing here reads them.
 */
package com.pelrinia.abudhabimasters.worker

import androidx.work.WorkManager
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.garmin.api.GarminApi
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.cancel

fun ServiceWorker.serviceWorkerGarminFitnessCoroutine() {
    Constants.finalGarminHealthHashMap.clear()
    try {
        // Request each of the last 8 days, bounded by epoch seconds
        for (i in 0..7) {
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = Date()
            calendar.add(Calendar.DATE, -i)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 1)
            val startOfTheDay: Long = calendar.getTimeInMillis()
            // Only the hour, minute and second are set, so the milliseconds keep their current
            // value. Dropping the last three digits turns millis into seconds, e.g. 1700000001123
            // becomes 1700000001.
            val sDay = startOfTheDay.toString().dropLast(3)

            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            val endOfDay: Long = calendar.getTimeInMillis()
            val eDay = endOfDay.toString().dropLast(3)
            GarminApi.getGarmin7DaysFitnessUserDataAuth(sDay, eDay) { }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure stops this worker's scope and every job tagged with the app's worker tag.
        defaultCoroutineScope.cancel()
        WorkManager.getInstance(context).cancelAllWorkByTag(MyApplication.workerTag)
    }
}
