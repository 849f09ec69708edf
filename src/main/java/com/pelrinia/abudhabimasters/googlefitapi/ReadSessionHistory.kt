/*
 * Turns one day's session read into per-day totals kept in Constants.mapGoogleFitActivitySessions,
 * keyed by yyyy-MM-dd start date. Each session that starts on the queried day is logged by
 * dumpSessionActivity, and its data sets go to dump7DaysDataSetActivity. Its totals are then read
 * back from the shared googleActivitySessionDataModel and copied into that day's map entry, which
 * is created if missing. The shared model is replaced at the end, so the next call does not see
 * these values in it.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import com.pelrinia.abudhabimasters.common.utils.Constants
import com.google.android.gms.fitness.result.SessionReadResponse
import io.sentry.android.core.SentryLogcatAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GoogleFitApiUtils.readSessionHistory(
    sessionReadResponse: SessionReadResponse,
    cal: Calendar
) {
    return withContext(Dispatchers.Main) {
        val sessions = sessionReadResponse.sessions
        val cals = Calendar.getInstance()
        if (sessionReadResponse.sessions.isNotEmpty()) {
            cals.timeInMillis = sessionReadResponse.sessions[0].getStartTime(TimeUnit.MILLISECONDS)
        } else {
            cals.timeInMillis = cal.timeInMillis
        }
        val dateF: String =
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cals.time)

        // The day this read was made for; sessions that started on another day are counted by
        // that day's own read.
        val queriedDay = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal.time)
        for (session in sessions) {
            val cal1 = Calendar.getInstance()
            cal1.time = Date(session.getStartTime(TimeUnit.MILLISECONDS))
            val dt: Date = cal1.time
            val finalDay: String =
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dt)
            // Days are compared as formatted text in the default time zone, so a session that
            // starts at 23:50 on the day before the queried day gives a different string and is
            // skipped.
            if (finalDay != queriedDay) continue

            // Looked up before the session is processed; null means this day has no entry yet, so
            // a new model is stored below.
            val tempModel: GoogleActivitySessionDataModel? =
                Constants.mapGoogleFitActivitySessions[finalDay]

            dumpSessionActivity(session)

            // Accumulate the session's data sets into googleActivitySessionDataModel.
            val dataSets = sessionReadResponse.getDataSet(session)
            for (dataSet in dataSets) {
                dump7DaysDataSetActivity(dataSet, session.activity)
            }

            // Fields are assigned, not added; since the shared model is reset only after the loop,
            // each copy holds whatever that model has built up over the sessions processed so far.
            if (tempModel != null) {
                tempModel.currentDate = finalDay
                tempModel.swimmingDistance = googleActivitySessionDataModel.swimmingDistance
                tempModel.swimmingDuration = googleActivitySessionDataModel.swimmingDuration
                tempModel.cyclingDistance = googleActivitySessionDataModel.cyclingDistance
                tempModel.cyclingDuration = googleActivitySessionDataModel.cyclingDuration
                tempModel.runningDistance = googleActivitySessionDataModel.runningDistance
                tempModel.runningDuration = googleActivitySessionDataModel.runningDuration
                tempModel.walkingDistance = googleActivitySessionDataModel.walkingDistance
                tempModel.walkingDuration = googleActivitySessionDataModel.walkingDuration
            } else {
                val model = GoogleActivitySessionDataModel()
                model.currentDate = finalDay
                model.swimmingDistance = googleActivitySessionDataModel.swimmingDistance
                model.swimmingDuration = googleActivitySessionDataModel.swimmingDuration
                model.cyclingDistance = googleActivitySessionDataModel.cyclingDistance
                model.cyclingDuration = googleActivitySessionDataModel.cyclingDuration
                model.runningDistance = googleActivitySessionDataModel.runningDistance
                model.runningDuration = googleActivitySessionDataModel.runningDuration
                model.walkingDistance = googleActivitySessionDataModel.walkingDistance
                model.walkingDuration = googleActivitySessionDataModel.walkingDuration
                Constants.mapGoogleFitActivitySessions[finalDay] = model
            }
        }
        // The reset happens after the loop rather than per session; without it this day's figures
        // would stay in the model for the next read.
        googleActivitySessionDataModel = GoogleActivitySessionDataModel()
        // Logs the whole map through Sentry's logcat adapter after every read, even when no
        // session matched.
        SentryLogcatAdapter.e("SESSIONS_FIT", Constants.mapGoogleFitActivitySessions.toString())
    }


}
