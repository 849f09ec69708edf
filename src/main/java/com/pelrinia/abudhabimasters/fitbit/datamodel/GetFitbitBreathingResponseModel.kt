/*
 * Holds breathing-rate readings as a list of dated entries, each wrapping a nullable rate value.
 */
package com.pelrinia.abudhabimasters.fitbit.datamodel

import java.util.ArrayList

data class GetFitbitBreathingResponseModel(
    val br: ArrayList<Br>? = null
) {
    data class Br(
        val dateTime: String? = null,
        val value: Value? = null
    ) {
        data class Value(
            val breathingRate: Double? = null
        )
    }
}
