/*
 * Gson model of the dashboard response, split into its user_details and at_a_glance objects.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class DashboardDataResponseModel(
    @SerializedName("user_details")
    val userDetails: UserDetails,
    @SerializedName("at_a_glance")
    val atAGlance: AtAGlance
)
