/*
 * Collects daily history values from a flow and stores them for one date. If a model was passed
 * in, each emission overwrites its fields in place; otherwise a new model is built and put into
 * Constants.historyDataHashMap under the date.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.util.Log
import com.pelrinia.abudhabimasters.common.utils.Constants
import kotlinx.coroutines.flow.FlowCollector

internal class GoogleFitHistoryCollector(
    private val todayDate: String?,
    private val historyDataMapModel: GoogleFitHistoryDataModel?
) : FlowCollector<GoogleFitHistoryDataModel> {
    override suspend fun emit(value: GoogleFitHistoryDataModel) {
        Log.i(
            "GoogleFitData",
            "GoogleFitData Collected for $todayDate -> Steps: ${value.steps}, Calories: ${value.calories}, Distance: ${value.distanceInMeters} meters, Heart Rate: ${value.heartRate}"
        )

        // On this branch each emission replaces the previous steps, calories, heart rate and
        // distance rather than adding to them.
        if (historyDataMapModel != null) {
            historyDataMapModel.currentDate = todayDate.orEmpty()
            historyDataMapModel.steps = value.steps
            historyDataMapModel.calories = value.calories
            historyDataMapModel.heartRate = value.heartRate
            historyDataMapModel.distanceInMeters = value.distanceInMeters
        } else {
            val newHistoryDataModel = GoogleFitHistoryDataModel().apply {
                currentDate = todayDate.orEmpty()
                steps = value.steps
                calories = value.calories
                distanceInMeters = value.distanceInMeters
                heartRate = value.heartRate
            }
            // A null todayDate is stored under the empty-string key.
            Constants.historyDataHashMap[todayDate.orEmpty()] = newHistoryDataModel
        }
    }
}
