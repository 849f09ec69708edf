/*
 * Request body carrying a push notification status flag and an _id.
 */
package com.pelrinia.abudhabimasters.datamodels

data class PushNotificationStatusRequestModel(
    val push_notification_status: Boolean,
    val _id: String,
)
