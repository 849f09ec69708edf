/*
 * Scans a Google Fit data set field by field on the main dispatcher and stores calorie values to
 * PrefManager. It stops at the first max or min field.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.google.android.gms.fitness.data.DataSet
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GoogleFitApiUtils.processDataSetByTimeStamp(dataSet: DataSet) {
    withContext(Dispatchers.Main) {
        var dSteps: String? = null
        var dCalories: String? = null
        var dDistance: String? = null
        var dAvgSpeed: String? = null
        var dIntensity: String? = null
        // Points and fields are read in the set's order, so calorie values that come after a max
        // or min field are never stored, while those written earlier stay.
        for (dp in dataSet.dataPoints) {
            for (field in dp.dataType.fields) {
                // The branch is chosen by field name, not by data type, so any point with a field
                // of one of these names is handled here.
                when (field.name) {
                    "steps" -> {
                        dSteps = dp.getValue(field).toString()
                    }

                    "calories" -> {
                        // Each calories field overwrites WORKOUT_calories, so the last one read
                        // before any stop wins. The stored text keeps a trailing space, so 245.3
                        // becomes "245.3 ".
                        dCalories = dp.getValue(field).toString() + " "
                        PrefManager.putString("WORKOUT_calories", String.format(Locale.ENGLISH, dCalories))
                    }

                    "distance" -> {
                        dDistance = dp.getValue(field).toString() + " "
                    }

                    "average" -> if (dp.dataType.name.length > 1) {
                        dAvgSpeed = dp.getValue(field).toString() + " "
                    }

                    // A max or min field ends the whole dump
                    "max", "min" -> return@withContext

                    "intensity" -> if (dp.dataType.name.length > 1) {
                        dIntensity = dp.getValue(field).toString() + " "
                    }
                }
            }
        }
    }
}
