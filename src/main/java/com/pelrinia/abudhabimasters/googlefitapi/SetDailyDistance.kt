/*
 * Writes a data set's first distance value in meters, as text, into the shared daily model on the
 * main dispatcher.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.util.Log

import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.Field

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataSet.setDailyDistance(utils: GoogleFitApiUtils) = withContext(Dispatchers.Main){
    Log.d("Status", "Success")
    // An empty set gives "0"; otherwise only the first data point is read.
    val value = if (this@setDailyDistance.isEmpty) {
        "0"
    } else {
        (this@setDailyDistance.dataPoints[0].getValue(Field.FIELD_DISTANCE)).toString()
    }
    utils.dailyHealthFitDataModel.distanceInMeters = value
    Log.d("distance", value.toString())
}
