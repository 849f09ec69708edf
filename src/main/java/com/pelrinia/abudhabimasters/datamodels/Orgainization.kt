/*
 * Organization details read from JSON, where Gson maps each snake_case key named in SerializedName
 * to a property; logo has no annotation, so its JSON key must be exactly logo.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class Orgainization(
    @SerializedName("organization_name") val organizationName: String,
    @SerializedName("company_name") val companyName: String,
    @SerializedName("orgainization_code") val orgainizationCode: String,
    @SerializedName("company_email") val companyEmail: String,
    val logo: String,
    @SerializedName("organization_join_date") val organizationJoinDate: String
)
