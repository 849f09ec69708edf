/*
 * IOException that AuthInterceptor throws when no internet-capable network is active.
 */
package com.pelrinia.abudhabimasters.common.network

import java.io.IOException

class NoConnectivityException() : IOException() {
    override val message: String
        get() = "No Internet Connection"
}
