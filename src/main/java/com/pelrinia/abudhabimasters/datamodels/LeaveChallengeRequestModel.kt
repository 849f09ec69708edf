/*
 * Sends a single community detail id to be serialized as a request body.
 */
package com.pelrinia.abudhabimasters.datamodels

/**
 * The snake_case property name itself becomes the JSON key, so no annotation is needed.
 */
data class LeaveChallengeRequestModel(
    val community_detail_id: String
)
