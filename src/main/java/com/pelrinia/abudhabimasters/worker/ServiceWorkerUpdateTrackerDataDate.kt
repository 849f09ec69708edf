/*
 * Sends a user's profile update through WorkerRepository and, only on a 200 status, stores the
 * returned last saved date as the tracker_last_date preference. Every status, including success,
 * is logged with SentryLogcatAdapter.e.
 */
package com.pelrinia.abudhabimasters.worker

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.worker.repo.WorkerRepository
import io.sentry.android.core.SentryLogcatAdapter
import okhttp3.RequestBody

suspend fun WorkerRepository.updateTrackerDataDate(user_id: String, requestBody: RequestBody) {
    val response = updateProfileDetails(user_id,requestBody)
    when (response.statusCode) {
        200 -> {
            // If data or last_saved_date is null, an empty string overwrites the stored date.
            PrefManager.putString("tracker_last_date", response.data?.last_saved_date ?: "")
            SentryLogcatAdapter.e("ServiceWorker", "updateTrackerDataDate: $response")
        }

        400 -> SentryLogcatAdapter.e("ServiceWorker", "updateTrackerDataDate: Bad Request")
        else -> SentryLogcatAdapter.e("ServiceWorker", "updateTrackerDataDate: Failed")
    }
}
