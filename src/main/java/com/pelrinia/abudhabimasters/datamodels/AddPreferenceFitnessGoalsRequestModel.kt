/*
 * Request body pairing a user id with selected fitness goal ids.
 */
package com.pelrinia.abudhabimasters.datamodels

data class AddPreferenceFitnessGoalsRequestModel( var user_id:String = "", var fitness_goal_id :ArrayList<String> = ArrayList())
