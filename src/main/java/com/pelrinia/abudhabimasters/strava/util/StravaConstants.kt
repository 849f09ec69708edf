/*
 * Constants for the Strava mobile OAuth sign-in: the app's settings and grant types come first,
 * then the query keys they are sent under.
 */
package com.pelrinia.abudhabimasters.strava.util

//Authentication info
const val STRAVA_CLIENT_ID = "YOUR_STRAVA_CLIENT_ID"
const val STRAVA_CLIENT_SECRET = "YOUR_STRAVA_CLIENT_SECRET"
const val STRAVA_SCOPE = "activity:read_all"
const val STRAVA_RESPONSE_TYPE = "code"
const val STRAVA_APPROVAL_PROMPT = "force"
/**
 * This is the OAuth grant_type for trading the returned authorization code for tokens; the next
 * constant is for renewing an access token with a refresh token.
 */
const val STRAVA_AUTH_GRANT_TYPE = "authorization_code"
const val STRAVA_REFRESH_TOKEN_GRANT_TYPE = "refresh_token"
const val STRAVA_REDIRECT_URI = "adm://stravalocalhost"
const val STRAVA_AUTH_URL = "https://www.strava.com/oauth/mobile/authorize"


// Strava authorization parameters for the URL
const val APPROVAL_PROMPT = "approval_prompt"
/**
 * Each key pairs with a value above, for example client_id=STRAVA_CLIENT_ID and
 * scope=activity:read_all.
 */
const val CLIENT_ID = "client_id"
const val REDIRECT_URI = "redirect_uri"
const val RESPONSE_TYPE = "response_type"
const val SCOPE = "scope"
