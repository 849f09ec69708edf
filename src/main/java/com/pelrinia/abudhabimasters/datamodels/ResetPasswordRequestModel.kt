/*
 * Request body with an id, a password and its confirm_password copy.
 */
package com.pelrinia.abudhabimasters.datamodels

data class ResetPasswordRequestModel(
    val id:String,
    val password:String,
    val confirm_password:String
)
