/*
 * Gson model of an invitation: the id and organization code map from JSON keys, with the creation
 * time kept as a string and a nested organization.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class Invitation(
    @SerializedName("_id")
    val id: String,
    @SerializedName("orgainization_code")
    val orgainizationCode: String,
    val createdAt: String,
    val organization: Organization
)
