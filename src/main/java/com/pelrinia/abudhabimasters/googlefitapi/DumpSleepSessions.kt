/*
 * Starts a fresh googleSleepSessionDataModel and clears the stored sleep window, then passes every
 * session in the response to dumpSleepSession and logs the result for the given date.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.util.Log
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.google.android.gms.fitness.result.SessionReadResponse

internal suspend fun GoogleFitApiUtils.dumpSleepSessions(readResponse: SessionReadResponse, todayDate: String) {
    googleSleepSessionDataModel = GoogleSleepSessionDataModel()
    // Zeroing these keys marks the window as unset, so the first session's start and end are taken
    // as they are.
    PrefManager.putLong("sleep_start_time_in_millie", 0)
    PrefManager.putLong("sleep_end_time_in_millie", 0)
    PrefManager.putString("sleep_start_time", "")
    PrefManager.putString("sleep_end_time", "")

    readResponse.sessions.forEach { session ->
        dumpSleepSession(session, readResponse.getDataSet(session))
    }
    googleSleepSessionDataModel.currentDate = todayDate
    Log.i(
        "GoogleFitData",
        "Sleep data Date: ${googleSleepSessionDataModel.currentDate}, Time: ${googleSleepSessionDataModel.sleepInSeconds}"
    )
}
