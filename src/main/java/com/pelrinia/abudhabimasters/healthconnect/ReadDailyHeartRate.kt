/*
 * Turns a heart-rate read response into one averaged value and stores it as a string on
 * util.dailyHealthConnectDataModel.heartRate, or "0" when there are no records.
 */
package com.pelrinia.abudhabimasters.healthconnect

import android.util.Log
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.response.ReadRecordsResponse

fun readDailyHeartRate(
    readDailyHeartRateResponse: ReadRecordsResponse<HeartRateRecord>,
    util: HealthConnectApiUtil,
): Int {
    val heartRateValue: String
    println(
        "HeartRate = ${
            readDailyHeartRateResponse.records
        }"
    )
    Log.d("Status", "Success")
    heartRateValue = if (readDailyHeartRateResponse.records.isEmpty()) {
        "0"
    } else {
        // Averages beatsPerMinute across every sample of every record, so
        // samples of 60 and 80 store "70".
        var heartRate = 0L
        var sampleCount = 0L
        for (heart in readDailyHeartRateResponse.records) {
            for (i in 0 until heart.samples.size) {
                heartRate += heart.samples[i].beatsPerMinute
                sampleCount++
            }
        }
        (if (sampleCount == 0L) 0L else heartRate / sampleCount).toString()
    }

    util.dailyHealthConnectDataModel.heartRate = heartRateValue
    // The returned Int is Log.d's result, not the heart rate.
    return Log.d("HeartRate", "$heartRateValue")
}
