package com.pelrinia.abudhabimasters.fitbit

import androidx.lifecycle.MutableLiveData
import com.pelrinia.abudhabimasters.fitbit.datamodel.FitbitUserAllDailyData

// Authentication info
const val FITBIT_CLIENT_ID = "YOUR_FITBIT_CLIENT_ID"
const val FITBIT_CLIENT_SECRET = "YOUR_FITBIT_CLIENT_SECRET"

/**
 * Fitbit's authorize page; read through HostSettings under this name.
 */
const val FITBIT_AUTH_URL = "https://www.fitbit.com/oauth2/authorize"

/**
 * Must match the redirect URI registered for this client; FitbitAuthenticationActivity receives
 * it.
 */
const val FITBIT_REDIRECT_URI = "adm://fitbitlocalhost"
const val FITBIT_SCOPE = "activity heartrate sleep profile respiratory_rate"
const val FITBIT_RESPONSE_TYPE = "code"
const val FITBIT_AUTH_GRANT_TYPE = "authorization_code"
const val FITBIT_REFRESH_TOKEN_GRANT_TYPE = "refresh_token"

/**
 * Lifetime in seconds asked for on a token refresh (8 hours, Fitbit's default).
 */
const val FITBIT_TOKEN_EXPIRES_IN = "28800"

object FitbitConstants {

    /**
     * One entry per day of the last sync, keyed by "yyyy-MM-dd"; rebuilt by startFitbitApiCalls.
     */
    val finalFitbitDataHashMap = HashMap<String, FitbitUserAllDailyData>()

    /**
     * Today's values, observed by the home screen.
     */
    val fitbitUserCurrentDayHealthLiveData = MutableLiveData<FitbitUserAllDailyData>()

    /**
     * The authorization code from the last redirect, exchanged by FitbitViewModel.
     */
    var authorizationCode: String = ""
}
