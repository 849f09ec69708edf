/*
 * Gson target for one delete reason with reason and reason_ar text; @SerializedName maps keys such
 * as _id onto Kotlin names.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class DeleteReasonData(
        @SerializedName("_id")
        val id: String,
        val reason: String,
        @SerializedName("reason_ar")
        val reasonAr: String,
        val status: Long,
        @SerializedName("__v")
        val v: Long,
        val createdAt: String,
        val updatedAt: String
)
