/*
 * Merges one sleep session into a running sleep window and stores the window's length under the
 * session's end date. The earliest start and the latest end are kept in PrefManager under the
 * *_in_millie keys, where 0 means unset, so these keys must be reset before the first session of a
 * run.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.google.android.gms.fitness.data.Session
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal suspend fun GoogleFitApiUtils.dumpSleepSessionMetadata(session: Session) {
    val calendarDate = Calendar.getInstance()
    calendarDate.time = Date(session.getEndTime(TimeUnit.MILLISECONDS))
    val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendarDate.time)
    // The key is the session's end day in the device's default time zone, so a session from 23:00
    // to 07:00 is filed under the morning's date.
    val historyDataMapModel = Constants.sleepSessionHashMap[todayDate]

    val sleepStartsEnds = getSessionStartAndEnd(session)

    // Keeps the earliest start seen; a stored zero means no session has been recorded since the
    // last reset.
    if (PrefManager.getLong("sleep_start_time_in_millie") == 0.toLong() || PrefManager.getLong("sleep_start_time_in_millie") > session.getStartTime(TimeUnit.MILLISECONDS)) {
        PrefManager.putString("sleep_start_time", String.format(Locale.ENGLISH, sleepStartsEnds.first))
        PrefManager.putLong(
            "sleep_start_time_in_millie",
            session.getStartTime(TimeUnit.MILLISECONDS)
        )
    }

    if (PrefManager.getLong("sleep_end_time_in_millie") == 0.toLong() || PrefManager.getLong("sleep_end_time_in_millie") < session.getEndTime(
            TimeUnit.MILLISECONDS
        )
    ) {
        PrefManager.putString("sleep_end_time", String.format(Locale.ENGLISH, sleepStartsEnds.second))
        PrefManager.putLong(
            "sleep_end_time_in_millie",
            session.getEndTime(TimeUnit.MILLISECONDS)
        )

    }
    // The span runs from the earliest start to the latest end, so gaps between separate sessions
    // count as sleep.
    val sleepDifference =
        PrefManager.getLong("sleep_end_time_in_millie") - PrefManager.getLong("sleep_start_time_in_millie")
    // Dropping the last three digits turns milliseconds into whole seconds as text, e.g. 28800000
    // becomes "28800".
    googleSleepSessionDataModel.sleepInSeconds =
        sleepDifference.toString().dropLast(3)
    if (historyDataMapModel != null) {
        historyDataMapModel.currentDate = todayDate
        historyDataMapModel.sleepInSeconds = sleepDifference.toString().dropLast(3)
    } else {
        val googleSleepSessionDataModel = GoogleSleepSessionDataModel()
        googleSleepSessionDataModel.currentDate = todayDate
        googleSleepSessionDataModel.sleepInSeconds = sleepDifference.toString().dropLast(3)
        Constants.sleepSessionHashMap[todayDate] = googleSleepSessionDataModel
    }
}
