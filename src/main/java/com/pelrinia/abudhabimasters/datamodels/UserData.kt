/*
 * Holds one user record as parsed from JSON by Gson. Gson fills the properties by reflection.
 * Where a property has a @SerializedName annotation, its value comes from that snake_case or
 * underscored JSON key. Where it has none, such as blocked, createdAt or timezone, the JSON key
 * must match the Kotlin property name exactly. Every value is read-only, so a changed user means
 * building a new instance. The nested orgainization object is parsed by the same field-mapping
 * rules.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Gson does not check Kotlin nullability when it parses, so a key missing from the JSON can leave
 * a property that is typed as non-null holding null. shareDataConsent is the only property
 * declared nullable, so it is the only one where the compiler forces callers to handle a missing
 * value. Being a data class, it builds equals, hashCode, toString and copy from every constructor
 * property listed here, including password and sessionToken.
 */
data class UserData(
    @SerializedName("_id")
    val id: String,
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("UAE_paas_number")
    val uaePaasNumber: String,
    val blocked: Boolean,
    @SerializedName("client_ip")
    val clientIp: String,
    val uuid: String,
    val status: Boolean,
    val email: String,
    @SerializedName("phone_number")
    val phoneNumber: String,

    val password: String,
    val dob: String,
    val height: String,
    val weight: String,
    val bmr: Double,
    @SerializedName("req_carbs")
    val reqCarbs: Double,
    @SerializedName("req_fat")
    val reqFat: Double,
    @SerializedName("req_protein")
    val reqProtein: Double,
    val gender: String,

    val location: String,
    val latitude: String,
    val longitude: String,
    @SerializedName("height_unit")
    val heightUnit: String,
    @SerializedName("weight_unit")
    val weightUnit: String,
    val age: Long,
    @SerializedName("unit_of_measurement")
    val unitOfMeasurement: String,
    @SerializedName("profile_image")
    val profileImage: String,

    @SerializedName("apple_health_status")
    val appleHealthStatus: Long,
    @SerializedName("google_fit_status")
    val googleFitStatus: Long,
    @SerializedName("health_connect_status")
    val healthConnectStatus: Long,
    @SerializedName("starva_status")
    val starvaStatus: Long,

    @SerializedName("garmin_status")
    val garminStatus: Long,
    @SerializedName("whoop_status")
    val whoopStatus: Long,
    @SerializedName("fitbit_status")
    val fitbitStatus: Long,
    @SerializedName("device_token")
    val deviceToken: String,

    @SerializedName("device_type")
    val deviceType: String,
    @SerializedName("device_version")
    val deviceVersion: String,
    @SerializedName("device_name")
    val deviceName: String,
    @SerializedName("sms_notification_status")
    val smsNotificationStatus: Boolean,

    @SerializedName("email_notification_status")
    val emailNotificationStatus: Boolean,
    @SerializedName("push_notification_status")
    val pushNotificationStatus: Boolean,
    @SerializedName("app_notification_status")
    val appNotificationStatus: Boolean,
    @SerializedName("share_data_consent")
    val shareDataConsent: Boolean?,
    @SerializedName("residency_status")
    val residencyStatus: String,

    val country: String,
    val nationality: String,
    val language: String,
    @SerializedName("is_deleted")
    val isDeleted: Boolean,

    @SerializedName("session_token")
    val sessionToken: String,
    @SerializedName("email_verified")
    val emailVerified: Boolean,
    @SerializedName("last_saved_date")
    val lastSavedDate: String,
    @SerializedName("uae_pass_verified")
    val uaePassVerified: Boolean,

    @SerializedName("uae_pass_email")
    val uaePassEmail: String,
    @SerializedName("banner_image")
    val bannerImage: String,
    @SerializedName("watch_connect_code")
    val watchConnectCode: String,
    @SerializedName("is_watch_connected")
    val isWatchConnected: Boolean,

    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long,
    @SerializedName("login_time")
    val loginTime: String,

    val timezone: String,
    @SerializedName("org_challenge_available")
    val orgChallengeAvailable: Boolean,
    val orgainization: Orgainization
)
