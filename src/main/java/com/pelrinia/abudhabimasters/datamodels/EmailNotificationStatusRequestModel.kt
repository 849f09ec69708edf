/*
 * Request body; Gson writes these property names unchanged as JSON keys.
 */
package com.pelrinia.abudhabimasters.datamodels

data class EmailNotificationStatusRequestModel(
    val email_notification_status: Boolean,
    val _id: String
)
