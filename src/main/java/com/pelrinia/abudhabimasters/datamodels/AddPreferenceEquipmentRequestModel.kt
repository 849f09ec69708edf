/*
 * Request body pairing a user id with selected equipment access ids.
 */
package com.pelrinia.abudhabimasters.datamodels

data class AddPreferenceEquipmentRequestModel(var user_id:String = "",  var equipment_access_id:ArrayList<String> = ArrayList())
