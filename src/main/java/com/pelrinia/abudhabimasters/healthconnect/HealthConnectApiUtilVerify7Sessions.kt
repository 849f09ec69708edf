/*
 * Rebuilds per-day exercise totals from Health Connect for a run of past days ending with
 * yesterday. It first clears the shared session model and the two Constants maps. For each day it
 * reads that day's exercise sessions and passes each one to dumpActivityDataSet and
 * dump7DaysDataSetActivity. It then copies the shared model's swimming, cycling, running and
 * walking values into the Constants map entry keyed by the session's start date. The shared model
 * is replaced after every day, so values carry between records of one day but start fresh for the
 * next day.
 */
package com.pelrinia.abudhabimasters.healthconnect

import android.util.Log
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale

suspend fun HealthConnectApiUtil.verify7Sessions() {
    healthConnectActivitySessionDataModel = HealthConnectActivitySessionDataModel()
    Constants.mapHealthConnectActivitySessions.clear()
    Constants.finalStepsDistanceHealthConnectHashMap.clear()

    // Until the firstTimeDay30 preference is true, 30 days are read. After that the count is
    // Utils.countOfDayToTracked plus one, or 2 when that count is 0; for example, a count of 3
    // reads days 1 to 4.
    val dayCount = if(!PrefManager.getBoolean("firstTimeDay30")){
        30
    }else{
        if(Utils.countOfDayToTracked == 0){
            2
        }else{
            Utils.countOfDayToTracked + 1
        }
    }
    Log.i("HealthConnectApiUtil", "verify7Sessions: Day count to be tracked is $dayCount")
    for (day in 1..dayCount) {
        // With day 1 the window runs from midnight yesterday to 23:59:59 yesterday in the system
        // zone. endDateTime holds the earlier instant and startDateTime the later one, which
        // matches the argument order passed to between.
        val endDateTime = ZonedDateTime.now()
            .truncatedTo(ChronoUnit.DAYS) // beginning of day
            .minusDays(day.toLong())      // `day` days ago
        val startDateTime = endDateTime
            .withHour(23)
            .withMinute(59)
            .withSecond(59)
        // One request of up to 2000 records is made per day; no page token is read or passed back.
        val request = ReadRecordsRequest(
            ExerciseSessionRecord::class,
            timeRangeFilter = TimeRangeFilter.between(endDateTime.toInstant(), startDateTime.toInstant()),
            pageSize = 2000
        )
        val responseDTO = healthConnectClient.readRecords(request)
        if(responseDTO.records.isNotEmpty()){
            for (activitySession in responseDTO.records) {
                dumpActivityDataSet(activitySession)
                dump7DaysDataSetActivity(activitySession)
                // Convert milliseconds to date
                val calendar = Calendar.getInstance()
                // The map key comes from the session's start instant, formatted as yyyy-MM-dd in
                // the device's default zone.
                calendar.time = Date(activitySession.startTime.toEpochMilli())
                val myExerciseSessionDate = calendar.time
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val date = simpleDateFormat.format(myExerciseSessionDate)
                val obj =
                    Constants.mapHealthConnectActivitySessions[date] as HealthConnectActivitySessionDataModel?
                if (obj != null) {
                    obj.currentDate = date
                    obj.swimmingDistance = healthConnectActivitySessionDataModel.swimmingDistance
                    obj.swimmingDuration = healthConnectActivitySessionDataModel.swimmingDuration
                    obj.cyclingDistance = healthConnectActivitySessionDataModel.cyclingDistance
                    obj.cyclingDuration = healthConnectActivitySessionDataModel.cyclingDuration
                    obj.runningDistance = healthConnectActivitySessionDataModel.runningDistance
                    obj.runningDuration = healthConnectActivitySessionDataModel.runningDuration
                    obj.walkingDistance = healthConnectActivitySessionDataModel.walkingDistance
                    obj.walkingDuration = healthConnectActivitySessionDataModel.walkingDuration
                } else {
                    val activitySessionDataModel = HealthConnectActivitySessionDataModel()
                    activitySessionDataModel.currentDate = date
                    activitySessionDataModel.swimmingDistance = healthConnectActivitySessionDataModel.swimmingDistance
                    activitySessionDataModel.swimmingDuration = healthConnectActivitySessionDataModel.swimmingDuration
                    activitySessionDataModel.cyclingDistance = healthConnectActivitySessionDataModel.cyclingDistance
                    activitySessionDataModel.cyclingDuration = healthConnectActivitySessionDataModel.cyclingDuration
                    activitySessionDataModel.runningDistance = healthConnectActivitySessionDataModel.runningDistance
                    activitySessionDataModel.runningDuration = healthConnectActivitySessionDataModel.runningDuration
                    activitySessionDataModel.walkingDistance = healthConnectActivitySessionDataModel.walkingDistance
                    activitySessionDataModel.walkingDuration = healthConnectActivitySessionDataModel.walkingDuration
                    Constants.mapHealthConnectActivitySessions[date] = activitySessionDataModel
                }
            }
        }
        // A new model is created for each day, so the next day starts from empty values.
        healthConnectActivitySessionDataModel = HealthConnectActivitySessionDataModel()
    }
}
