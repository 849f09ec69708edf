/*
 * Passes each Fitbit request on to FitbitAuthApiService and adds only the Authorization header.
 * The two token calls send fixed grant types and constants from FitbitConstants with Basic client
 * credentials. The ten data calls forward their arguments unchanged with a Bearer header built at
 * call time. An access token therefore has to be stored under "access_token" before any data call.
 * Exceptions from the service are not caught here and reach the caller.
 */
package com.pelrinia.abudhabimasters.fitbit.repo

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.fitbit.FITBIT_AUTH_GRANT_TYPE
import com.pelrinia.abudhabimasters.fitbit.FITBIT_CLIENT_ID
import com.pelrinia.abudhabimasters.fitbit.FITBIT_CLIENT_SECRET
import com.pelrinia.abudhabimasters.fitbit.FITBIT_REDIRECT_URI
import com.pelrinia.abudhabimasters.fitbit.FITBIT_REFRESH_TOKEN_GRANT_TYPE
import com.pelrinia.abudhabimasters.fitbit.FITBIT_TOKEN_EXPIRES_IN
import com.pelrinia.abudhabimasters.fitbit.api.FitbitAuthApiService
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitAccessTokenResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitBreathingResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserActivitiesResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserCaloriesResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserDistanceResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserHeartRateResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserSleepDetailsResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserStepsResponseModel
import javax.inject.Inject
import okhttp3.Credentials

/**
 * Adds the Authorization header each Fitbit call needs: Basic client credentials for the token
 * calls, and the stored "access_token" as a Bearer token for the data calls.
 */
class FitbitAuthRepository @Inject constructor(private val fitbitApiService: FitbitAuthApiService) {

    /**
     * Credentials.basic encodes the client id and secret into one Basic header value; both token
     * calls use it.
     */
    private fun basicHeader(): String = Credentials.basic(FITBIT_CLIENT_ID, FITBIT_CLIENT_SECRET)

    /**
     * Read from PrefManager on every call, so a token stored after a refresh is used by the next
     * request without rebuilding this repository.
     */
    private fun bearerHeader(): String = "Bearer ${PrefManager.getString("access_token")}"

    /**
     * Exchanges the code from the OAuth redirect; the redirect URI sent here must equal the one
     * the authorize request used, which both take from FITBIT_REDIRECT_URI.
     */
    suspend fun getFitbitAccessToken(code: String): GetFitbitAccessTokenResponseModel {
        return fitbitApiService.getFitbitAccessToken(
            code, FITBIT_AUTH_GRANT_TYPE, FITBIT_REDIRECT_URI, basicHeader()
        )
    }

    /**
     * Trades a refresh token for a new token pair and asks for the FITBIT_TOKEN_EXPIRES_IN
     * lifetime; the response has the same model as the code exchange.
     */
    suspend fun getFitbitRefreshAccessToken(refreshToken: String): GetFitbitAccessTokenResponseModel {
        return fitbitApiService.getFitbitRefreshAccessToken(
            refreshToken, FITBIT_REFRESH_TOKEN_GRANT_TYPE, FITBIT_CLIENT_ID, FITBIT_TOKEN_EXPIRES_IN,
            basicHeader()
        )
    }

    /**
     * The four activity-list calls share one parameter list; every string is forwarded untouched,
     * so the caller formats the date, sort order and paging values.
     */
    suspend fun getFitbitUserWalkActivityDetailsAPI(
        userId: String, afterDate: String, sort: String, limit: String, offset: String, activityId: String
    ): GetFitbitUserActivitiesResponseModel {
        return fitbitApiService.getFitbitUserWalkActivityDetailsAPI(
            userId, afterDate, sort, limit, offset, activityId, bearerHeader()
        )
    }

    suspend fun getFitbitUserRunActivityDetailsAPI(
        userId: String, afterDate: String, sort: String, limit: String, offset: String, activityId: String
    ): GetFitbitUserActivitiesResponseModel {
        return fitbitApiService.getFitbitUserRunActivityDetailsAPI(
            userId, afterDate, sort, limit, offset, activityId, bearerHeader()
        )
    }

    suspend fun getFitbitUserCycleActivityDetailsAPI(
        userId: String, afterDate: String, sort: String, limit: String, offset: String, activityId: String
    ): GetFitbitUserActivitiesResponseModel {
        return fitbitApiService.getFitbitUserCycleActivityDetailsAPI(
            userId, afterDate, sort, limit, offset, activityId, bearerHeader()
        )
    }

    suspend fun getFitbitUserSwimActivityDetailsAPI(
        userId: String, afterDate: String, sort: String, limit: String, offset: String, activityId: String
    ): GetFitbitUserActivitiesResponseModel {
        return fitbitApiService.getFitbitUserSwimActivityDetailsAPI(
            userId, afterDate, sort, limit, offset, activityId, bearerHeader()
        )
    }

    /**
     * The range calls forward userId, startDate and endDate in that order, with the dates as the
     * caller formatted them.
     */
    suspend fun getFitbitUserHeartRateRange(
        userId: String, startDate: String, endDate: String
    ): GetFitbitUserHeartRateResponseModel {
        return fitbitApiService.getFitbitUserHeartRateRange(userId, startDate, endDate, bearerHeader())
    }

    suspend fun getFitbitUserStepsRange(
        userId: String, startDate: String, endDate: String
    ): GetFitbitUserStepsResponseModel {
        return fitbitApiService.getFitbitUserStepsRange(userId, startDate, endDate, bearerHeader())
    }

    suspend fun getFitbitUserCaloriesRange(
        userId: String, startDate: String, endDate: String
    ): GetFitbitUserCaloriesResponseModel {
        return fitbitApiService.getFitbitUserCaloriesRange(userId, startDate, endDate, bearerHeader())
    }

    suspend fun getFitbitUserDistanceRange(
        userId: String, startDate: String, endDate: String
    ): GetFitbitUserDistanceResponseModel {
        return fitbitApiService.getFitbitUserDistanceRange(userId, startDate, endDate, bearerHeader())
    }

    suspend fun getFitbitBreathingDateRangeDataAPI(
        userId: String, startDate: String, endDate: String
    ): GetFitbitBreathingResponseModel {
        return fitbitApiService.getFitbitBreathingDateRangeDataAPI(userId, startDate, endDate, bearerHeader())
    }

    suspend fun getFitbitUserSleepDetailsApiWithDateRange(
        userId: String, startDate: String, endDate: String
    ): GetFitbitUserSleepDetailsResponseModel {
        return fitbitApiService.getFitbitUserSleepDetailsApiWithDateRange(
            userId, startDate, endDate, bearerHeader()
        )
    }
}
