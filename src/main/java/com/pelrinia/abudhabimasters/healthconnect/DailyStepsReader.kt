/*
 * Adds up the step counts of already-read StepsRecords and stores the total as a string on the
 * util's daily model.
 */
package com.pelrinia.abudhabimasters.healthconnect

import android.util.Log
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.response.ReadRecordsResponse

internal class DailyStepsReader(val response: ReadRecordsResponse<StepsRecord>, val util: HealthConnectApiUtil) {

    /**
     * Reads in existing [StepsRecord]s.
     */
    fun read(): Int {


        Log.d(
            "Status",
            "Success"
        )
        // The sum is a Long, so records of 3000 and 4500 steps store "7500", and no records store
        // "0".
        var steps = 0L
        if (response.records.isNotEmpty()) {
            for (record in response.records) {
                steps += record.count
            }
        }
        util.dailyHealthConnectDataModel.steps = steps.toString()
        return Log.d("Steps", steps.toString())
    }
}
