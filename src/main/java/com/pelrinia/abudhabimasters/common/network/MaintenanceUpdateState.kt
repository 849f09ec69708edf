/*
 * Process-wide flag that AuthInterceptor sets so the update screen opens once; @Volatile makes
 * writes visible across OkHttp threads.
 */
package com.pelrinia.abudhabimasters.common.network

object MaintenanceUpdateState {
    @Volatile
    var isShown = false
}
