/*
 * Outcome states held by Resource; IDEAL is what Resource.ideal() produces, with no data.
 */
package com.pelrinia.abudhabimasters.common.network

enum class Status {
    SUCCESS, ERROR, LOADING, IDEAL
}
