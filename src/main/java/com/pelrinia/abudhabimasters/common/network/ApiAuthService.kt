/*
 * Declares a single suspend call that fetches home data into the app's Response envelope.
 */
package com.pelrinia.abudhabimasters.common.network

import com.pelrinia.abudhabimasters.datamodels.GetHomeNewResponseModel
import retrofit2.http.GET

interface ApiAuthService {

    @GET("home/homeData")
    suspend fun getHomeDataNew(): Response<GetHomeNewResponseModel>

}
