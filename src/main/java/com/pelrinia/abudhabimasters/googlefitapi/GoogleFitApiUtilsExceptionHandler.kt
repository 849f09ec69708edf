/*
 * Catches uncaught coroutine exceptions as a context element and logs each through Sentry's logcat
 * adapter, tagged with the GoogleFitApiUtils class name.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import io.sentry.android.core.SentryLogcatAdapter

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/** Custom coroutine exception handler: logs the exception via Sentry's logcat adapter. */
class GoogleFitApiUtilsExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Logs only the localized message; the context is unused and nothing is rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        SentryLogcatAdapter.e(
            GoogleFitApiUtils::class.java.name,
            "Error in: ${exception.localizedMessage}"
        )
    }
}
