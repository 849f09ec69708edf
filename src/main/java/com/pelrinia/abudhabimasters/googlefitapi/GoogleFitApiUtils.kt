package com.pelrinia.abudhabimasters.googlefitapi

/**
 * Shared log tag, so messages from this package can be filtered together.
 */
const val TAG = "GoogleFitApiUtils"
const val USER_INPUT = "user_input"
