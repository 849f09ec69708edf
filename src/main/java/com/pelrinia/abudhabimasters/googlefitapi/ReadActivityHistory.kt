/*
 * Flattens the data sets of every bucket in a read response and passes each one to
 * dumpStepsDistanceDataSet.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.result.DataReadResponse

suspend fun GoogleFitApiUtils.processActivityHistory(readResponse: DataReadResponse) {
    val dataSets = mutableListOf<DataSet>()
    for (bucket in readResponse.buckets) {
        val dataSetList = bucket.dataSets
        dataSets.addAll(dataSetList)
    }
    dataSets.forEach { dataSet ->
        totalStepDistance = 0.0
        // totalStepDistance is set to 0.0 just before this call, so each data set starts from
        // zero.
        dumpStepsDistanceDataSet(dataSet)
    }
}
