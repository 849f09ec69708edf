/*
 * Stores the average heart rate from a daily data set in the shared daily model and in
 * preferences, blocking the calling thread until done.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.util.Log
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.Field
import java.util.Locale
import kotlinx.coroutines.runBlocking

fun GoogleFitApiUtils.saveDailyHeartRate(dataSet: DataSet) {
    runBlocking {
        Log.d("Status", "Success")
        // An empty data set yields "0"; otherwise only the first data point's average field is
        // used, as text.
        val dat =
            if (dataSet.isEmpty) "0" else dataSet.dataPoints[0].getValue(Field.FIELD_AVERAGE).toString()
        dailyHealthFitDataModel.heartRate = dat
        val formattedDouble = String.format(Locale.ENGLISH, dat)
        PrefManager.putString("heart_rate", formattedDouble)

        Log.d("Steps", dat.toString())
    }
}
