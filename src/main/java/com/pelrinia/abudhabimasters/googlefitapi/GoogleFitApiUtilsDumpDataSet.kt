/*
 * Copies the values of a Google Fit data set into preferences and shared strings, running on the
 * main dispatcher. Steps, calories, distance and average values are written to PrefManager under
 * fixed keys, so a later data point overwrites an earlier one. Average and intensity fields are
 * also appended as name=value pairs to collectedBpmStepsDataString, and any other field to
 * collectedCalStepsDataString, so those strings keep growing across calls. A max or min field
 * stops the walk over all remaining fields and points.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.google.android.gms.fitness.data.DataSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal suspend fun GoogleFitApiUtils.processDataSet(dataSet: DataSet) {
    withContext(Dispatchers.Main) {
        for (dp in dataSet.dataPoints) {
            val fields = dp.dataType.fields
            for (field in fields) {
                if (field.name == "steps") {
                    val stepsValue = dp.getValue(field).toString()
                    var formattedValue = String.format(Locale.ENGLISH, "$stepsValue")
                    PrefManager.putString("steps", formattedValue)
                } else if (field.name == "calories") {
                    var formattedValue =
                        String.format(Locale.ENGLISH, "%.2f", "${dp.getValue(field)} ".toDouble())
                    formattedValue = String.format(Locale.ENGLISH, "$formattedValue")
                    PrefManager.putString("calories", formattedValue)
                } else if (field.name == "distance") {
                    val formattedValue =
                        String.format(Locale.ENGLISH, "%.2f", "${dp.getValue(field)} ".toDouble())
                    PrefManager.putString("distance", formattedValue)
                } else if (field.name == "average") {
                    if (dp.dataType.name.length > 1) {
                        val heartRate = "${dp.getValue(field)} "
                        // The heart rate is stored as the raw value text with a trailing space,
                        // not rounded like calories and distance.
                        PrefManager.putString("heart_rate", heartRate)
                        // The tag is the third dot-separated part of the data type name, e.g.
                        // com.google.heart_rate.bpm with value 72.0 appends heart_rate=72.0
                        // followed by a space.
                        Constants.GoogleFitApiData.collectedBpmStepsDataString +=
                            String.format(
                                Locale.ENGLISH,
                                "${dp.dataType.name.split(".")[2]}=${dp.getValue(field)} "
                            )
                    }
                } else if (field.name == "intensity") {
                    if (dp.dataType.name.length > 1) {
                        Constants.GoogleFitApiData.collectedBpmStepsDataString +=
                            String.format(
                                Locale.ENGLISH,
                                "${dp.dataType.name.split(".")[2]}=${dp.getValue(field)} "
                            )
                    }
                } else if (field.name == "max" || field.name == "min") {
                    // A min/max field ends the whole dump
                    return@withContext
                } else {
                    // Any other field is appended under its own name, e.g. a field x with value 5
                    // adds x=5 and a space.
                    Constants.GoogleFitApiData.collectedCalStepsDataString +=
                        String.format(Locale.ENGLISH, "${field.name}=${dp.getValue(field)} ")
                }
            }
        }
    }
}
