/*
 * Runs the daily read and the thirty-day read concurrently in the given scope and waits for both.
 * It then calls onSuccess, and any exception is logged instead of rethrown.
 */
package com.pelrinia.abudhabimasters.healthconnect

import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun getHealthConnectData(
    scope: CoroutineScope,
    util: HealthConnectApiUtil,
    onSuccess: suspend () -> Unit
): Any {
    return try {
        val dailyJob = scope.async {
            util.performActionForRequestCode(HealthConnectActionRequestCode.READ_DAILIES)
        }
        val historyJob = scope.async {
            util.performActionForRequestCode(HealthConnectActionRequestCode.READ_DATA_THIRTY_DAYS)
        }
        // If either await throws, control jumps to the catch and onSuccess is skipped.
        dailyJob.await()
        historyJob.await()
        onSuccess()
    } catch (e: Exception) {
        SentryLogcatAdapter.e("HealthConnect", "Error in getHealthConnectData", e)
    }
}
