package com.pelrinia.abudhabimasters.datamodels

/***
 * Class to wrap the request parameters for changing a password
 */
data class ChangePasswordRequestModel constructor(val _id:String,val password:String,val new_password:String,val confirm_password:String)
