/*
 * Walks every session in a session read response on the Default dispatcher and passes each of its
 * data sets, tagged with that session's activity, to parseActivityDataSet.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import com.google.android.gms.fitness.result.SessionReadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GoogleFitApiUtils.processDailyActivity(sessionReadResponse: SessionReadResponse) {
    return withContext(Dispatchers.Default) {
        val sessions = sessionReadResponse.sessions
        for (session in sessions) {
            val dataSets = sessionReadResponse.getDataSet(session)
            for (dataSet in dataSets) {
                parseActivityDataSet(dataSet, session.activity)
            }
        }

    }
}
