/*
 * Hands a fitness history read response to processActivityHistory on the main dispatcher,
 * suspending the caller until that processing finishes.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import com.google.android.gms.fitness.result.DataReadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GoogleFitApiUtils.readActivityHistoryResponse(response: DataReadResponse) {
    return withContext(Dispatchers.Main) {
        processActivityHistory(response)
    }
}
