/*
 * Exposes challenge operations as suspend functions that each pass their arguments straight to the
 * injected ApiService and return its result unchanged, with no caching, mapping or error handling.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.datamodels.JoinCommunityRequestModel
import com.pelrinia.abudhabimasters.datamodels.LeaveChallengeRequestModel

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChallengeRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * The page number is forwarded as given; no range check happens here.
     */
    suspend fun allChallenge(page: Int) = apiService.getAmbassadorChallenges(page)

    suspend fun challengeDetail(id: String, page: Int) = apiService.getLeaderboard(id, page)

    suspend fun joinChallenge(joinCommunityRequestModel: JoinCommunityRequestModel) = apiService.joinCommunity(joinCommunityRequestModel)

    /**
     * Leaving and reporting both take a LeaveChallengeRequestModel, so one request shape serves
     * both calls.
     */
    suspend fun leaveChallenge(joinCommunityRequestModel: LeaveChallengeRequestModel) = apiService.leaveChallenge(joinCommunityRequestModel)

    suspend fun reportChallenge(joinCommunityRequestModel: LeaveChallengeRequestModel) = apiService.reportChallenge(joinCommunityRequestModel)
}
