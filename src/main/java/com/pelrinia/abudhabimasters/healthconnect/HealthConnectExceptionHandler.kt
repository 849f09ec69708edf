/*
 * A coroutine exception handler prints an uncaught exception's message and its context. It then
 * reports the exception through Sentry's logcat adapter, tagged with HealthConnectApiUtil's class
 * name.
 */
package com.pelrinia.abudhabimasters.healthconnect

import io.sentry.android.core.SentryLogcatAdapter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Callers must pass CoroutineExceptionHandler.Key so that coroutines find this element as their
 * handler.
 */
class HealthConnectExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        println("HealthConnectApiUtil. = ${exception.message}")
        println("HealthConnectApiUtil. = $context")
        SentryLogcatAdapter.e(HealthConnectApiUtil::class.java.name,"Error in: "+exception.localizedMessage)
    }
}
