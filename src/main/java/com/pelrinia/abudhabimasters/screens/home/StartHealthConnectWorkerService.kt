/*
 * A suspending wrapper that only delegates to the application's startWorkerService.
 */
package com.pelrinia.abudhabimasters.screens.home

import com.pelrinia.abudhabimasters.app.MyApplication

suspend fun startHealthConnectWorkerService(application: MyApplication) {
    application.startWorkerService()
}
