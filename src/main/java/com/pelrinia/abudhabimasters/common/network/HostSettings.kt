package com.pelrinia.abudhabimasters.common.network

/**
 * Outside hosts are read here: a Java system property named after the constant wins, else the
 * constant itself. Runs and tests point the app at local stand-ins this way.
 */
object HostSettings {

    fun host(name: String, default: String): String = System.getProperty(name) ?: default
}
