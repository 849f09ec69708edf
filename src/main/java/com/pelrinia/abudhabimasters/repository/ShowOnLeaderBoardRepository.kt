/*
 * Toggles whether the user appears on the leaderboard and fetches profile details, both as direct
 * pass-throughs to ApiService.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.datamodels.ShowOnLeaderBoardRequestModel

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ShowOnLeaderBoardRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * The request model is forwarded untouched to changeShowOnLeaderboardStatus.
     */
    suspend fun showOnLeaderBoard(
        model : ShowOnLeaderBoardRequestModel
    ) = apiService.changeShowOnLeaderboardStatus(model)


    suspend fun getProfileDetail(
        userId: String
    ) = apiService.getProfileDetail(userId)
}
