/*
 * Writes a data set's first step count, as text, into the shared daily model on the main
 * dispatcher.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.util.Log

import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.Field

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataSet.setDailySteps(utils: GoogleFitApiUtils) = withContext(Dispatchers.Main){
    Log.d("Status", "Success")
    // An empty set gives "0"; later data points are ignored.
    val value = if (this@setDailySteps.isEmpty) {
        "0"
    } else {
        (this@setDailySteps.dataPoints[0].getValue(Field.FIELD_STEPS)).toString()
    }
    utils.dailyHealthFitDataModel.steps = value
    Log.d("Steps", value.toString())
}
