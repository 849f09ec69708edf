/*
 * Passes every data set of a 7-day read to dumpDataSet7Days, then emits the accumulated
 * googleFit7DaysDataModel once.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import com.google.android.gms.fitness.result.DataReadResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<GoogleFitHistoryDataModel>.printData7Days(
    dataReadResult: DataReadResponse,
    utils: GoogleFitApiUtils
) {
    // Bucketed results take priority; flat data sets are read only when there are no buckets, and
    // the model is emitted even when both are empty.
    if (dataReadResult.buckets.isNotEmpty()) {
        for (bucket in dataReadResult.buckets) {
            bucket.dataSets.forEachIndexed { dataSetIndex, dataSet ->
                utils.dumpDataSet7Days(dataSet, dataSetIndex)
            }
        }
    } else if (dataReadResult.dataSets.isNotEmpty()) {
        dataReadResult.dataSets.forEachIndexed { dataSetIndex, dataSet ->
            utils.dumpDataSet7Days(dataSet, dataSetIndex)
        }
    }
    emit(utils.googleFit7DaysDataModel)
}
