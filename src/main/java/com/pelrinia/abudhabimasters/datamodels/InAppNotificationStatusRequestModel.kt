/*
 * Request payload pairing an in-app notification status flag with an id.
 */
package com.pelrinia.abudhabimasters.datamodels

data class InAppNotificationStatusRequestModel(
    val app_notification_status: Boolean,
    val _id:String
)
