/*
 * Holds the user profile returned by a social sign-in, with the user's organization nested inside
 * it. The outer properties have no @SerializedName, so when read with Gson each JSON key must
 * match its property name exactly, such as UAE_paas_number. The nested class maps snake_case keys
 * to camelCase names instead.
 */
package com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The age property is a non-null Int and every other property is nullable. Because orgainization
 * is declared nullable, callers must still handle null even though it has a default value.
 */
data class SocialSignInResponseModel(
    val UAE_paas_number: String?,
    val _id: String?,
    val age: Int,
    val createdAt: String?,
    val email: String?,
    val first_name: String?,
    val gender: String?,
    val height: String?,
    val height_unit: String?,
    val last_name: String?,
    val latitude: String?,
    val location: String?,
    val longitude: String?,
    val profile_image: String?,
    val residency_status: String?,
    val sessionToken: String?,
    val social_id: String?,
    val social_type: String?,
    val language: String?,
    val country: String?,
    val unit_of_measurement: String?,
    val last_saved_date: String?,
    val updatedAt: String?,
    val weight: String?,
    val weight_unit: String?,
    val livelike_id: String?,
    val livelike_token: String?,
    val nationality: String?,
    val orgainization: Orgainization? = Orgainization()
) {
    @Parcelize
    data class Orgainization(
        @SerializedName("organization_name")
        val organizationName: String? = null,
        @SerializedName("company_name")
        val companyName: String? = null,
        @SerializedName("orgainization_code")
        val orgainizationCode: String? = null,
        @SerializedName("company_email")
        val companyEmail: String? = null,
        @SerializedName("logo")
        val logo: String? = null,
        @SerializedName("organization_join_date")
        val organizationJoinDate: String? = null
    ) : Parcelable
}
