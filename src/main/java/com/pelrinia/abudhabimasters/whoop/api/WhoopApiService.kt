/*
 * Declares the Retrofit suspend endpoints the Whoop integration calls. Two form-encoded POSTs
 * share one token path and differ only in their grant fields: one exchanges an authorization code
 * and the other uses a refresh token. Three GETs page through workouts, sleeps and cycles using
 * start, end, limit and an optional cursor. The caller builds the Authorization header string and
 * passes it in whole.
 */
package com.pelrinia.abudhabimasters.whoop.api

import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopAccessTokenResponseModel
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopCycleCollectionResponse
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopSleepCollectionResponse
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopWorkoutCollectionResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Whoop's OAuth token endpoint and the v2 collections. Times are ISO instants; a null nextToken
 * asks for the first page.
 */
interface WhoopApiService {

    /**
     * The fields travel as an application/x-www-form-urlencoded body, not as a query string. Under
     * OAuth 2.0 the redirect_uri must match the one used when the code was issued.
     */
    @FormUrlEncoded
    @POST("oauth/oauth2/token")
    suspend fun getWhoopAccessToken(
        @Field("grant_type") grantType: String,
        @Field("code") code: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String
    ): WhoopAccessTokenResponseModel

    /**
     * Same path as the code exchange. The client credentials go in the body, and no Authorization
     * header is sent.
     */
    @FormUrlEncoded
    @POST("oauth/oauth2/token")
    suspend fun getWhoopRefreshAccessToken(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String
    ): WhoopAccessTokenResponseModel

    @GET("developer/v2/activity/workout")
    suspend fun getWhoopWorkouts(
        @Query("start") start: String,
        @Query("end") end: String,
        @Query("limit") limit: Int,
        @Query("nextToken") nextToken: String?,
        @Header("Authorization") headerValue: String
    ): WhoopWorkoutCollectionResponse

    /**
     * Takes the same parameters as the workout call and applies the same null-cursor rule.
     */
    @GET("developer/v2/activity/sleep")
    suspend fun getWhoopSleeps(
        @Query("start") start: String,
        @Query("end") end: String,
        @Query("limit") limit: Int,
        @Query("nextToken") nextToken: String?,
        @Header("Authorization") headerValue: String
    ): WhoopSleepCollectionResponse

    /**
     * Cycles use a path without the activity segment; otherwise this matches the other two
     * collection calls.
     */
    @GET("developer/v2/cycle")
    suspend fun getWhoopCycles(
        @Query("start") start: String,
        @Query("end") end: String,
        @Query("limit") limit: Int,
        @Query("nextToken") nextToken: String?,
        @Header("Authorization") headerValue: String
    ): WhoopCycleCollectionResponse
}
