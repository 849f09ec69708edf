/*
 * Gson reads companyName from company_name; image and name map unchanged.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class Organization(
    val image: String,
    val name: String,
    @SerializedName("company_name") val companyName: String
)
