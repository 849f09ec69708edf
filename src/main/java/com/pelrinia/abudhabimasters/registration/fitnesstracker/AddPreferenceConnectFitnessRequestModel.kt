/*
 * Gson request body holding the user id and an on/off flag for each fitness-tracker source.
 */
package com.pelrinia.abudhabimasters.registration.fitnesstracker

import com.google.gson.annotations.SerializedName

data class AddPreferenceConnectFitnessRequestModel(
    var user_id: String = "",
    var google_fit_status: Boolean = false,
    @SerializedName("starva_status") var stravaStatus: Boolean = false,
    @SerializedName("garmin_status") var garminStatus: Boolean = false,
    @SerializedName("fitbit_status") var fitbitStatus: Boolean = false,
    @SerializedName("health_connect_status") var healthConnectStatus: Boolean = false,
    @SerializedName("whoop_status") var whoopStatus: Boolean = false
)
