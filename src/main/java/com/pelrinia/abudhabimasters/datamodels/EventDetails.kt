/*
 * Gson target for one event record; @SerializedName links keys such as event_name and __v to
 * camelCase properties, while status and timestamps match by name.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class EventDetails(
        @SerializedName("_id")
        val id: String,
        @SerializedName("event_name")
        val eventName: String,
        @SerializedName("event_name_ar")
        val eventNameAr: String,
        val status: Long,
        val createdAt: String,
        val updatedAt: String,
        @SerializedName("__v")
        val v: Long
)
