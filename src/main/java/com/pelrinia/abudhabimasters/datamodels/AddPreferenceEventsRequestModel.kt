/*
 * Request body with a user id, sport ids and family-event choices.
 */
package com.pelrinia.abudhabimasters.datamodels

data class AddPreferenceEventsRequestModel( var user_id:String = "", var sport_id:ArrayList<String> = ArrayList(), var events_with_family:ArrayList<String> = ArrayList())
