package com.pelrinia.abudhabimasters.whoop

import androidx.lifecycle.MutableLiveData
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopUserData

// Authentication info
const val WHOOP_CLIENT_ID = "YOUR_WHOOP_CLIENT_ID"
const val WHOOP_CLIENT_SECRET = "YOUR_WHOOP_CLIENT_SECRET"

/**
 * Whoop's authorize page; read through HostSettings under this name. The token calls go to
 * WHOOP_BASE_URL through WhoopApiService.
 */
const val WHOOP_AUTH_URL = "https://api.prod.whoop.com/oauth/oauth2/auth"

/**
 * Must match the redirect URI registered for this client; WhoopAuthenticationActivity receives
 * it.
 */
const val WHOOP_REDIRECT_URI = "adm://whooplocalhost"

/**
 * "offline" makes Whoop hand out the refresh token the sync worker needs.
 */
const val WHOOP_SCOPE = "offline read:recovery read:cycles read:workout read:sleep read:profile read:body_measurement"
const val WHOOP_RESPONSE_TYPE = "code"
const val WHOOP_AUTH_GRANT_TYPE = "authorization_code"
const val WHOOP_REFRESH_TOKEN_GRANT_TYPE = "refresh_token"

/**
 * Whoop's largest page size for the collection calls.
 */
const val WHOOP_PAGE_LIMIT = 25

object WhoopConstants {

    /**
     * One entry per day of the last sync, keyed by "yyyy-MM-dd"; rebuilt by startWhoopApiCalls.
     */
    val finalWhoopDataHashMap = HashMap<String, WhoopUserData>()

    /**
     * Today's values, observed by the home screen.
     */
    val whoopUserCurrentDayHealthLiveData = MutableLiveData<WhoopUserData>()
}
