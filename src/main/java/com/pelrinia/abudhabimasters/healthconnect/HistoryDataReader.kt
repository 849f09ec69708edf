/*
 * Reads the ExerciseSessionRecords between two epoch-millisecond timestamps and hands each one, in
 * response order, to the util's history parser. Any exception from the request or from parsing
 * stops the loop and is swallowed. Callers then see a normal return, with the sessions before the
 * failure already parsed.
 */
package com.pelrinia.abudhabimasters.healthconnect

import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

internal class HistoryDataReader(
    private val fromTimeStamp: Long,
    private val toTimeStamp: Long,
    val util: HealthConnectApiUtil
) {

    suspend fun read(){
        try {

            val request = ReadRecordsRequest(
                ExerciseSessionRecord::class,
                timeRangeFilter = TimeRangeFilter.between(
                    Instant.ofEpochMilli(fromTimeStamp),
                    Instant.ofEpochMilli(toTimeStamp)
                )
            )
            val response = util.healthConnectClient.readRecords(request)
            for(record in response.records){
               util.parseHistoryDataByTimeStamp(record)
            }
        } catch (e: Exception) {
            // Failures while reading history are ignored
        }
    }

}
