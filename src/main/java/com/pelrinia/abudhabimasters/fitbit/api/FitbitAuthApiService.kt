/*
 * Declares the Fitbit Web API calls as Retrofit suspend functions, so Retrofit builds the
 * implementation and resolves each relative path against the base URL of the Retrofit instance it
 * is created from. Two POSTs to oauth2/token return a GetFitbitAccessTokenResponseModel: one
 * trades an authorization code, the other a refresh token. Every GET returns one response model
 * per metric: steps, distance, calories, heart rate, sleep, breathing, the activity list and the
 * profile. No call adds credentials by itself. Each takes an Authorization header string that the
 * caller builds, so the data calls need a token obtained beforehand through one of the two POSTs.
 */
package com.pelrinia.abudhabimasters.fitbit.api

import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitAccessTokenResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitBreathingResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserActivitiesResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserCaloriesResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserDistanceResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserHeartRateResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserProfileResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserSleepDetailsResponseModel
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitUserStepsResponseModel
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Path values are URL-encoded into the template. For example, userId "ABC", date "today" and
 * period "7d" on getFitbitUserStepsDetailsAPI give GET
 * 1/user/ABC/activities/steps/date/today/7d.json. Daily and range variants share one URL shape, so
 * the last segment is either a period or an end date. The four activity-list methods are identical
 * apart from their names and differ only in the query values passed. The token POSTs send their
 * fields in the query string, not a form body. A non-2xx reply makes a suspend call throw
 * HttpException instead of returning a model.
 */
interface FitbitAuthApiService {

    /** To Get  Access Token Stats **/
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("oauth2/token")
    suspend fun getFitbitAccessToken(
        @Query("code") code: String,
        @Query("grant_type") grantType: String,
        @Query("redirect_uri") redirectUrl: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitAccessTokenResponseModel


    /** To get Daily User Total Steps **/
    @GET("1/user/{user-id}/activities/steps/date/{date}/{period}.json")
    suspend fun getFitbitUserStepsDetailsAPI(
        @Path("user-id") userId: String,
        @Path("date") date: String,
        @Path("period") period: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserStepsResponseModel

    /** To get User Total Steps within a date range **/
    @GET("1/user/{user-id}/activities/steps/date/{startDate}/{endDate}.json")
    suspend fun getFitbitUserStepsRange(
        @Path("user-id") userId: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserStepsResponseModel

    /** To get User Sleep Details **/
    @GET("1.2/user/{user-id}/sleep/date/{date}.json")
    suspend fun getFitbitUserSleepDetailsAPI(
        @Path("user-id") userId: String,
        @Path("date") date: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserSleepDetailsResponseModel


    /** To get User Sleep Details within a date range  **/
    @GET("1.2/user/{user-id}/sleep/date/{startDate}/{endDate}.json")
    suspend fun getFitbitUserSleepDetailsApiWithDateRange(
        @Path("user-id") userId: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserSleepDetailsResponseModel

    /** To get User Total Distance **/
    @GET("1/user/{user-id}/activities/distance/date/{date}/{period}.json")
    suspend fun getFitbitUserDistanceDetailsAPI(
        @Path("user-id") userId: String,
        @Path("date") date: String,
        @Path("period") period: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserDistanceResponseModel

    /** To get User Total Distance within a date range  **/
    @GET("1/user/{user-id}/activities/distance/date/{startDate}/{endDate}.json")
    suspend fun getFitbitUserDistanceRange(
        @Path("user-id") userId: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserDistanceResponseModel

    /** To get User All Activities such as Walk, Run, CyCLE,Swim stats  **/
    @GET("1/user/{user-id}/activities/list.json")
    suspend fun getFitbitUserWalkActivityDetailsAPI(
        @Path("user-id") userId: String,
        @Query("afterDate") afterDate: String,
        @Query("sort") sort: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String,
        @Query("activityId") activityId: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserActivitiesResponseModel

    /** To get User All Activities such as Walk, Run, CyCLE,Swim stats  **/
    @GET("1/user/{user-id}/activities/list.json")
    suspend fun getFitbitUserRunActivityDetailsAPI(
        @Path("user-id") userId: String,
        @Query("afterDate") afterDate: String,
        @Query("sort") sort: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String,
        @Query("activityId") activityId: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserActivitiesResponseModel

    /** To get User All Activities such as Walk, Run, CyCLE,Swim stats  **/
    @GET("1/user/{user-id}/activities/list.json")
    suspend fun getFitbitUserCycleActivityDetailsAPI(
        @Path("user-id") userId: String,
        @Query("afterDate") afterDate: String,
        @Query("sort") sort: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String,
        @Query("activityId") activityId: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserActivitiesResponseModel

    /** To get User All Activities such as Walk, Run, CyCLE,Swim stats  **/
    @GET("1/user/{user-id}/activities/list.json")
    suspend fun getFitbitUserSwimActivityDetailsAPI(
        @Path("user-id") userId: String,
        @Query("afterDate") afterDate: String,
        @Query("sort") sort: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String,
        @Query("activityId") activityId: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserActivitiesResponseModel


    /** To Get User Breathing Rate **/

    @GET("1/user/{user-id}/br/date/{date}.json")
    suspend fun getFitbitBreathingAPI(
        @Path("user-id") userId: String,
        @Path("date") date: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitBreathingResponseModel


    /* To Get User Breathing Rate with a date range */

    @GET("1/user/{user-id}/br/date/{startDate}/{endDate}.json")
    suspend fun getFitbitBreathingDateRangeDataAPI(
        @Path("user-id") userId: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitBreathingResponseModel


    /** To get Daily User Total Calories **/

    @GET("1/user/{user-id}/activities/calories/date/{date}/{period}.json")
    suspend fun getFitbitUserCaloriesDetailsAPI(
        @Path("user-id") userId: String,
        @Path("date") date: String,
        @Path("period") period: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserCaloriesResponseModel


    /** To get User Total Calories within a date range **/
    @GET("1/user/{user-id}/activities/calories/date/{startDate}/{endDate}.json")
    suspend fun getFitbitUserCaloriesRange(
        @Path("user-id") userId: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserCaloriesResponseModel


    /** Refresh Fitbit Access Token Token Stats **/
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("oauth2/token")
    suspend fun getFitbitRefreshAccessToken(
        @Query("refresh_token") refreshToken: String,
        @Query("grant_type") grantType: String,
        @Query("client_id") clientID: String,
        @Query("expires_in") expiresIn: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitAccessTokenResponseModel


    /** To get User Profile  **/
    @GET("1/user/-/profile.json")
    suspend fun getFitbitUserProfile(
        @Header("Authorization") headerValue: String
    ): GetFitbitUserProfileResponseModel


    /** To get Daily User Total Heart RAte **/
    @GET("1/user/{user-id}/activities/heart/date/{date}/{period}.json")
    suspend fun getFitbitUserHeartRate(
        @Path("user-id") userId: String,
        @Path("date") date: String,
        @Path("period") period: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserHeartRateResponseModel


    /** To get User Heart Rate within a date range **/
    @GET("1/user/{user-id}/activities/heart/date/{startDate}/{endDate}.json")
    suspend fun getFitbitUserHeartRateRange(
        @Path("user-id") userId: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
        @Header("Authorization") headerValue: String
    ): GetFitbitUserHeartRateResponseModel

}
