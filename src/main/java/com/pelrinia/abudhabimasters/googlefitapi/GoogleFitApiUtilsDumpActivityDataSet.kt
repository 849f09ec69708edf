/*
 * Logs each data point of a Google Fit data set and folds the values from step or app_location
 * sources into per-day entries of the shared Constants.finalStepsDistanceHashMap, keyed by the
 * start date as yyyy-MM-dd. Each matching value is added to the running totalStepDistance and to
 * that day's stepsDistance, and the time from Utils.getTimeInMilliSeconds over the point's start
 * and end is added to stepsTime. Days not yet in the map get a new model, while existing days are
 * updated in place, so repeated calls keep adding to the same totals. Finally the whole map is
 * logged and serialized to JSON with Gson.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.util.Log
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.googlefitapi.models.GoogleFitStepsDistanceCompositeModel
import com.google.android.gms.fitness.data.DataSet
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal fun GoogleFitApiUtils.dumpStepsDistanceDataSet(dataSet: DataSet) {
    Log.i(STEP_DISTANCE_KEY, "Data returned for Data type: ${dataSet.dataType.name}")

    for (dp in dataSet.dataPoints) {

        var mGoogleFitStepsDistanceCompositeModel: GoogleFitStepsDistanceCompositeModel? = null
        val calendar = Calendar.getInstance()
        // The day comes from the point's start time in the device's default time zone, so a point
        // that starts just after local midnight counts toward the new day even if it ends earlier
        // in UTC terms.
        calendar.time = Date(dp.getStartTime(TimeUnit.MILLISECONDS))

        val date = calendar.time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val formattedDate = dateFormat.format(date)

        // If the day is absent the model stays null, and the elvis branch below creates one.
        if (Constants.finalStepsDistanceHashMap.containsKey(formattedDate)) {
            mGoogleFitStepsDistanceCompositeModel =
                Constants.finalStepsDistanceHashMap[formattedDate]
        }

        Log.i(STEP_DISTANCE_KEY, "Data point:")
        Log.i(STEP_DISTANCE_KEY, "\tActivity_Type: ${dp.dataType.name}")
        Log.i(STEP_DISTANCE_KEY, "\tActivity_Date: $date")

        for (field in dp.dataType.fields) {
            Log.i(STEP_DISTANCE_KEY, "\tField: ${field.name} Value: ${dp.getValue(field)}")
            // Sources are matched by substring of their toString text, and every field of a
            // matching point is added to the distance, not only fields named distance.
            if (dp.originalDataSource.toString().contains("step") || dp.originalDataSource.toString()
                    .contains("app_location")
            ) {
                totalStepDistance += (dp.getValue(field).asFloat())
                // The let block ends in an assignment, so it yields Unit rather than null and the
                // run branch runs only when no model was found for the day.
                mGoogleFitStepsDistanceCompositeModel?.let {
                    it.stepsDate = formattedDate
                    it.stepsDistance += dp.getValue(field).asFloat()
                    it.stepsTime += Utils.getTimeInMilliSeconds(
                        dp.getStartTime(TimeUnit.MILLISECONDS),
                        dp.getEndTime(TimeUnit.MILLISECONDS)
                    )
                } ?: run {
                    val model = GoogleFitStepsDistanceCompositeModel()
                    model.stepsDate = formattedDate
                    model.stepsDistance += dp.getValue(field).asFloat()
                    model.stepsTime += Utils.getTimeInMilliSeconds(
                        dp.getStartTime(TimeUnit.MILLISECONDS),
                        dp.getEndTime(TimeUnit.MILLISECONDS)
                    )
                    // Storing the model under its day lets later data points with the same date
                    // find it and add to it instead.
                    Constants.finalStepsDistanceHashMap[formattedDate] = model
                }
            }

        }
    }
    Log.i(STEP_DISTANCE_KEY, "\tTotal calculated step distance  : $totalStepDistance")
    Log.i("STEP_DISTANCE_KEY", Constants.finalStepsDistanceHashMap.toString())
    // Gson serializes the map with the date strings as keys and each model's fields as the JSON
    // values.
    val jsonString = Gson().toJson(Constants.finalStepsDistanceHashMap)
    Log.i(STEP_DISTANCE_KEY, "SomeText: $jsonString")
}
