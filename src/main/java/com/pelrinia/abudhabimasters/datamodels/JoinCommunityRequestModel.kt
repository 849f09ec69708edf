/*
 * Request payload for joining a community: community and user ids plus step and rank integers.
 */
package com.pelrinia.abudhabimasters.datamodels

data class JoinCommunityRequestModel(
    val community_detail_id: String,
    val user_id: String,
    val step: Int,
    val rank: Int
)
