/*
 * Collects string constants for calling a Garmin web service over OAuth 1.0: relative endpoint
 * paths, HTTP method names, activity type labels, upload time-window keys, and OAuth parameter
 * names and values. The internal ones are visible only within this module, while the public ones
 * can be used from other modules.
 */
package com.pelrinia.abudhabimasters.garmin.utils

internal const val GARMIN_CONSUMER_KEY = "YOUR_GARMIN_CONSUMER_KEY"
internal const val GARMIN_CONSUMER_SECRET = "YOUR_GARMIN_CONSUMER_SECRET"

/**
 * These are relative paths with no host, so a base URL must be prepended before a request is sent.
 */
internal const val GARMIN_REQUEST_TOKEN_ENDPOINT = "oauth-service/oauth/request_token"
internal const val GARMIN_ACCESS_TOKEN_ENDPOINT = "oauth-service/oauth/access_token"
internal const val GARMIN_USER_ACTIVITIES_ENDPOINT = "activityDetails"
internal const val GARMIN_USER_DAILIES_ENDPOINT = "dailies"
internal const val GARMIN_USER_SLEEP_ENDPOINT = "sleeps"

internal const val HTTP_POST = "POST"
internal const val HTTP_GET = "GET"

internal const val CYCLING = "CYCLING"
internal const val WALKING = "WALKING"
internal const val SWIMMING = "SWIMMING"
internal const val RUNNING = "RUNNING"
/**
 * These are the parameter keys for the start and end of an upload time window, measured in
 * seconds.
 */
internal const val UPLOAD_START_TIME = "uploadStartTimeInSeconds"
internal const val UPLOAD_END_TIME = "uploadEndTimeInSeconds"

const val GARMIN_AUTH_URL = "https://connect.garmin.com/oauthConfirm"
const val GARMIN_CALLBACK_URL = "garmin://localhost"
/**
 * These values are sent under the oauth_signature_method and oauth_version keys defined below.
 */
const val GARMIN_SIGNATURE_METHOD = "HMAC-SHA1"
const val GARMIN_OAUTH_VERSION = "1.0"
const val OAUTH_CONSUMER_KEY = "oauth_consumer_key"
const val OAUTH_CALLBACK = "oauth_callback"
const val OAUTH_SIGNATURE_METHOD = "oauth_signature_method"
const val OAUTH_TOKEN = "oauth_token"
const val OAUTH_VERIFIER = "oauth_verifier"
const val OAUTH_VERSION = "oauth_version"
const val OAUTH_TIMESTAMP = "oauth_timestamp"
const val OAUTH_NONCE = "oauth_nonce"
const val OAUTH_SIGNATURE = "oauth_signature"
/**
 * OAuth 1.0 joins the parts of the signature base string, and the parts of the signing key, with
 * this character.
 */
const val AMPERSAND = "&"
