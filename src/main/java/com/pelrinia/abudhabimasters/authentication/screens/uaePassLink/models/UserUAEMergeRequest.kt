/*
 * Immutable merge request data, where merge_type defaults to the string "true", not a Boolean,
 * when it is omitted.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models

data class UserUAEMergeRequest(
    val merge_type: String = "true",
    val social_type: String,
    val social_id: String,
    val email: String,
    val uae_pass_email: String
)
