/*
 * Holds an SMS notification on/off flag paired with a string identifier.
 */
package com.pelrinia.abudhabimasters.datamodels

data class SmsNotificationStatusRequestModel(

    val sms_notification_status: Boolean,
    val _id: String,

)
