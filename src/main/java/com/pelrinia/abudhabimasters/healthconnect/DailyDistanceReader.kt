/*
 * Sums the distances of already-read DistanceRecords in metres and stores the total as a string on
 * the util's daily model, without calling Health Connect.
 */
package com.pelrinia.abudhabimasters.healthconnect

import android.util.Log
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.response.ReadRecordsResponse

/**
 * Class to read in Distance data from Health connect for Daily data
 */

internal class DailyDistanceReader(val response: ReadRecordsResponse<DistanceRecord>, val util: HealthConnectApiUtil) {

    fun read(): Int {


        println(
            "Distance = ${response.records}"
        )
        Log.d(
            "Status",
            "Success"
        )

        // The sum starts at 0.0, so an empty response stores "0.0". Records of 1200.5 m and 300 m
        // store "1500.5".
        var distance = 0.0
        if (response.records.isNotEmpty()) {
            for (record in response.records) {
                println(
                    "Distance = ${record.distance.inMeters}"
                )
                distance += record.distance.inMeters
            }
        }
        util.dailyHealthConnectDataModel.distanceInMeters = distance.toString()
        // The Log.d byte count is returned, not the distance.
        return  Log.d("Distance", distance.toString())
    }
}
