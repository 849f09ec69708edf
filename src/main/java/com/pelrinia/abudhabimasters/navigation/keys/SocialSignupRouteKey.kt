package com.pelrinia.abudhabimasters.navigation.keys

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * NavRoute for social sign-up.
 * Can pass basic fields (email, firstName, lastName, photoUrl, socialId) or UAE Pass fields
 * (eid, idn, gender, dob, signInMethod, uaePassEmail).
 */
@Serializable
data class SocialSignupRouteKey(
    var email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val photoUrl: String? = null,
    val socialId: String? = null,
    // UAE Pass fields
    val eid: String? = null,
    val idn: String? = null,
    val gender: String? = null,
    val dob: String? = null,
    val signInMethod: String? = null,
    val uaePassEmail: String? = null
) : NavKey
