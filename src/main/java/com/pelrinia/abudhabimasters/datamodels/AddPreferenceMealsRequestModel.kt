/*
 * Request body with a user id, chosen meal ids and meal allergies.
 */
package com.pelrinia.abudhabimasters.datamodels

data class AddPreferenceMealsRequestModel(var user_id:String = "", var meal_id:ArrayList<String> = ArrayList(), var meal_allergy:ArrayList<String> = ArrayList()  )
