/*
 * Writes a data set's first calorie value, as text, into the shared daily model on the main
 * dispatcher.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.util.Log

import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.Field

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataSet.setDailyCalories(utils: GoogleFitApiUtils) = withContext(Dispatchers.Main){
    Log.d("Status", "Success")
    // An empty set gives "0"; otherwise only the first data point is read.
    val value = if (this@setDailyCalories.isEmpty) {
        "0"
    } else {
        (this@setDailyCalories.dataPoints[0].getValue(Field.FIELD_CALORIES)).toString()
    }
    utils.dailyHealthFitDataModel.calories = value
    Log.d("calories", value.toString())
}
