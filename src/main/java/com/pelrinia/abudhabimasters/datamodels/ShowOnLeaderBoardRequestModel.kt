/*
 * Data class pairing an id with a leaderboard visibility flag, defaulting to hidden.
 */
package com.pelrinia.abudhabimasters.datamodels

data class ShowOnLeaderBoardRequestModel(
    var _id:String="",
    var show_on_leaderboard_status:Boolean=false)
