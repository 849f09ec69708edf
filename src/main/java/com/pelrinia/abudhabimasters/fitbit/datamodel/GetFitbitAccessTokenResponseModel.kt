package com.pelrinia.abudhabimasters.fitbit.datamodel

/**Fitbit get Access Token Stats**/
data class GetFitbitAccessTokenResponseModel(
    val access_token: String?=null,
    val expires_in: String?=null,
    val refresh_token: String?=null,
    val scope: String?=null,
    val token_type: String?=null,
    val user_id: String?=null
)
