/*
 * Logs each session from a session read and passes every data set of it, together with the
 * session's activity name, to dumpDataSetActivity. runBlocking returns once the loop ends, and it
 * does not wait for the parsing jobs that dumpDataSetActivity launches in the class scope.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.util.Log
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.result.SessionReadResponse
import kotlinx.coroutines.runBlocking

internal fun GoogleFitApiUtils.verifySessionResponse(sessionReadResponse: SessionReadResponse) = runBlocking {
    val sessions = sessionReadResponse.sessions
    Log.i(TAG, "Session read was successful. Number of returned sessions is: ${sessions.size}")

    for (session in sessions) {
        // Process the session
        dumpSessionActivity(session)

        // Process the data sets for this session
        val dataSets = sessionReadResponse.getDataSet(session)
        for (dataSet in dataSets) {
            dumpDataSetActivity(dataSet, session.activity)
        }
    }
}
