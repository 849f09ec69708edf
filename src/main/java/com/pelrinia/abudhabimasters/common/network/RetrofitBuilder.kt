/*
 * Keeps one lazily built instance of each service and shares the building blocks among them. One
 * Gson, one logging interceptor, one trust manager and the socket factory made from it feed every
 * client. The Garmin Retrofit serves two services. Clients differ only in the auth interceptor
 * they are given. Kotlin's default lazy is synchronized, so concurrent first reads build each
 * value once.
 */
package com.pelrinia.abudhabimasters.common.network

import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.fitbit.api.FitbitAuthApiService
import com.pelrinia.abudhabimasters.garmin.api.GarminApiService
import com.pelrinia.abudhabimasters.garmin.api.GarminAuthApiService
import com.pelrinia.abudhabimasters.strava.api.StravaApiService
import com.pelrinia.abudhabimasters.whoop.api.WhoopApiService

/**
 * The services for code outside Hilt (objects, plain ViewModels, the worker), built with
 * NetworkModule's own provider functions so they match the injected ones. Each is made on first
 * use, after MyApplication has started.
 */
object RetrofitBuilder {

    private val gson by lazy { NetworkModule.provideGson() }
    private val loggingInterceptor by lazy { NetworkModule.provideHttpLoggingInterceptor() }
    private val trustManager by lazy { NetworkModule.provideTrustManager() }
    /**
     * Built from the same trust manager that is passed alongside it to every client, so the pair
     * always match.
     */
    private val sslSocketFactory by lazy { NetworkModule.provideSslSocketFactory(trustManager) }

    /**
     * Held in its own field so that garminApiService and garminAuthApiService share a single
     * client.
     */
    private val garminRetrofit by lazy {
        NetworkModule.provideGarminRetrofit(
            NetworkModule.provideGarminOkHttpClient(
                loggingInterceptor, sslSocketFactory, trustManager
            ),
            gson
        )
    }

    val apiService: ApiService by lazy {
        // Only the main client gets this interceptor, and it is built from the application
        // instance.
        val authInterceptor = NetworkModule.provideMainAuthInterceptor(MyApplication.getInstance())
        val client = NetworkModule.provideMainOkHttpClient(
            loggingInterceptor, authInterceptor, sslSocketFactory, trustManager
        )
        NetworkModule.provideApiService(NetworkModule.provideMainRetrofit(client, gson))
    }

    val fitbitApiService: FitbitAuthApiService by lazy {
        val client = NetworkModule.provideFitbitOkHttpClient(
            loggingInterceptor, sslSocketFactory, trustManager
        )
        NetworkModule.provideFitbitAuthApiService(NetworkModule.provideFitbitRetrofit(client, gson))
    }

    val garminApiService: GarminApiService by lazy {
        NetworkModule.provideGarminApiService(garminRetrofit)
    }

    /**
     * Same Garmin client and host as garminApiService, so it also sends the stored OAuth header.
     */
    val garminAuthApiService: GarminAuthApiService by lazy {
        // Unlike the other services, this one is created straight from the Retrofit rather than
        // through a NetworkModule function.
        garminRetrofit.create(GarminAuthApiService::class.java)
    }

    val stravaApiService: StravaApiService by lazy {
        // Built by hand from the same provider functions the Dagger factories call, so it sends
        // the same credentials as the injected interceptor.
        val basicAuthInterceptor = BasicAuthInterceptor(
            NetworkModule.provideBasicAuthUsername(),
            NetworkModule.provideBasicAuthPassword()
        )
        val client = NetworkModule.provideBasicAuthOkHttpClient(
            loggingInterceptor, basicAuthInterceptor, sslSocketFactory, trustManager
        )
        NetworkModule.provideStravaApiService(NetworkModule.provideStravaRetrofit(client, gson))
    }

    val whoopApiService: WhoopApiService by lazy {
        // Like the Fitbit client, this one is given no auth interceptor.
        val client = NetworkModule.provideWhoopOkHttpClient(
            loggingInterceptor, sslSocketFactory, trustManager
        )
        NetworkModule.provideWhoopAuthApiService(NetworkModule.provideWhoopRetrofit(client, gson))
    }
}
