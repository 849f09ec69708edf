/*
 * Builds the app's singleton networking graph for Hilt: one Gson, one logging interceptor and one
 * TLS socket factory on the platform trust manager, shared by five qualified OkHttpClient and
 * Retrofit pairs, from which the API service interfaces are created. A service call runs through
 * its qualified Retrofit, then its client's interceptors in the order they were added, then the
 * network. Only the main client adds AuthInterceptor, the Strava client adds BasicAuthInterceptor
 * and the Garmin client adds an inline OAuth interceptor. The Fitbit and Whoop clients add no auth
 * interceptor, so their requests carry only headers the service methods set themselves.
 */
package com.pelrinia.abudhabimasters.common.network

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.fitbit.api.FitbitAuthApiService
import com.pelrinia.abudhabimasters.garmin.api.GarminApiService
import com.pelrinia.abudhabimasters.strava.api.StravaApiService
import com.pelrinia.abudhabimasters.strava.util.STRAVA_CLIENT_ID
import com.pelrinia.abudhabimasters.strava.util.STRAVA_CLIENT_SECRET
import com.pelrinia.abudhabimasters.whoop.api.WhoopApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.security.KeyStore
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * These are public so the Strava, Fitbit and Whoop URLs are usable outside this file.
 */
const val STRAVA_BASE_URL = "https://www.strava.com/"
const val FITBIT_BASE_URL = "https://api.fitbit.com/"
const val WHOOP_BASE_URL = "https://api.prod.whoop.com/"
private const val MAIN_BASE_URL = "https://backend.sports-event.example"
private const val GARMIN_API_URL = "https://garmin-api.com/"
/**
 * With DEBUG false the logging interceptor runs at NONE and logs nothing; setting it to true logs
 * full headers and bodies on every client.
 */
private const val DEBUG = false
/**
 * AuthInterceptor joins this prefix and the session token with one space.
 */
private const val AUTH_TYPE_BEARER = "Bearer"

/**
 * Names of the two Strings that BasicAuthInterceptor takes; AuthInterceptor's authType has no
 * String binding because provideMainAuthInterceptor builds that interceptor itself.
 */
const val BASIC_AUTH_USERNAME = "basic_auth_username"
const val BASIC_AUTH_PASSWORD = "basic_auth_password"

/**
 * The qualifier annotations pair each client with its Retrofit: the main backend, Fitbit, Garmin,
 * Whoop, and Strava on the basic-auth client.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The host is looked up by the constant's name, and the base URL always ends in one "/", which
     * Retrofit requires (MAIN_BASE_URL has none).
     */
    private fun baseUrl(name: String, default: String): String =
        HostSettings.host(name, default).trimEnd('/') + "/"

    /**
     * Default Gson with no custom adapters, shared by every Retrofit's GsonConverterFactory.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder().create()

    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            level = if (DEBUG) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }

    /**
     * The platform's default trust manager, the one that checks against the system CA store.
     */
    @Provides
    @Singleton
    fun provideTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // first() throws when the factory offers no X509TrustManager, which makes building the
        // graph fail.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    @Provides
    @Singleton
    fun provideSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        // Initialised with no key managers, so no client certificate is presented, and with the
        // default SecureRandom.
        sslContext.init(null, arrayOf(trustManager), null)
        // OkHttp's sslSocketFactory(factory, trustManager) needs the same trust manager that built
        // the factory, which is why each client receives both bindings.
        return sslContext.socketFactory
    }

    /**
     * The application context it receives is the one AuthInterceptor casts to MyApplication and
     * uses to start an Activity with NEW_TASK.
     */
    @Provides
    @Singleton
    fun provideMainAuthInterceptor(@ApplicationContext context: Context): AuthInterceptor =
        AuthInterceptor(context, AUTH_TYPE_BEARER)

    @Provides
    @Singleton
    @Named(BASIC_AUTH_USERNAME)
    fun provideBasicAuthUsername(): String = STRAVA_CLIENT_ID

    @Provides
    @Singleton
    @Named(BASIC_AUTH_PASSWORD)
    fun provideBasicAuthPassword(): String = STRAVA_CLIENT_SECRET

    /**
     * The auth interceptor is added before logging, so logging sees the headers it added, and a
     * NoConnectivityException is thrown before anything is logged.
     */
    @Provides
    @Singleton
    @BaseRetrofit
    fun provideMainOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        mainAuthInterceptor: AuthInterceptor,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(mainAuthInterceptor)
        .addInterceptor(loggingInterceptor)
        .sslSocketFactory(sslSocketFactory, trustManager)
        .build()

    /**
     * Same layout as the main client, with BasicAuthInterceptor in place of AuthInterceptor.
     */
    @Provides
    @Singleton
    @StravaRetrofit
    fun provideBasicAuthOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        basicAuthInterceptor: BasicAuthInterceptor,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(basicAuthInterceptor)
        .addInterceptor(loggingInterceptor)
        .sslSocketFactory(sslSocketFactory, trustManager)
        .build()

    /**
     * No auth interceptor, so Fitbit credentials must come from the request itself.
     */
    @Provides
    @Singleton
    @FitbitRetrofit
    fun provideFitbitOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .sslSocketFactory(sslSocketFactory, trustManager)
        .build()

    /**
     * GarminAuthRepository and GarminRepository store the signed OAuth 1.0 header in the pref
     * "garmin_request_header" just before each call; it is sent here unless the request already
     * carries its own Authorization header (the *WithHeaderAuth calls).
     */
    @Provides
    @Singleton
    @GarminRetrofit
    fun provideGarminOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            val header = PrefManager.getString("garmin_request_header")
            // An existing Authorization header or an empty pref leaves the request untouched.
            if (request.header("Authorization") != null || header.isEmpty()) {
                chain.proceed(request)
            } else {
                // With a pref value v, the request goes out with "Authorization: OAuth v".
                chain.proceed(request.newBuilder().header("Authorization", "OAuth $header").build())
            }
        }
        .addInterceptor(loggingInterceptor)
        .sslSocketFactory(sslSocketFactory, trustManager)
        .build()

    /**
     * Like the Fitbit client, this adds no auth interceptor.
     */
    @Provides
    @Singleton
    @WhoopRetrofit
    fun provideWhoopOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .sslSocketFactory(sslSocketFactory, trustManager)
        .build()

    /**
     * Only the Gson converter is registered, so every main backend response body is parsed as
     * JSON.
     */
    @Provides
    @Singleton
    @BaseRetrofit
    fun provideMainRetrofit(@BaseRetrofit client: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("MAIN_BASE_URL", MAIN_BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    /**
     * Fitbit responses are parsed by Gson alone.
     */
    @Provides
    @Singleton
    @FitbitRetrofit
    fun provideFitbitRetrofit(@FitbitRetrofit client: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("FITBIT_BASE_URL", FITBIT_BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    /**
     * The scalars converter comes first so GarminAuthApiService's String replies (form-encoded
     * token text, not JSON) are read as they are; the data calls still go through Gson.
     */
    @Provides
    @Singleton
    @GarminRetrofit
    fun provideGarminRetrofit(@GarminRetrofit client: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("GARMIN_API_URL", GARMIN_API_URL))
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    /**
     * This pairs with the client that carries BasicAuthInterceptor, so every Strava call sends the
     * client id and secret.
     */
    @Provides
    @Singleton
    @StravaRetrofit
    fun provideStravaRetrofit(@StravaRetrofit client: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("STRAVA_BASE_URL", STRAVA_BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    /**
     * Whoop responses are parsed by Gson alone.
     */
    @Provides
    @Singleton
    @WhoopRetrofit
    fun provideWhoopRetrofit(@WhoopRetrofit client: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("WHOOP_BASE_URL", WHOOP_BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    /**
     * Each create call returns a proxy bound to its qualified Retrofit; Retrofit parses each
     * method's annotations the first time that method is called.
     */
    @Provides
    @Singleton
    fun provideApiService(@BaseRetrofit retrofit: Retrofit): ApiService =
        retrofit.create(ApiService::class.java)

    @Provides
    @Singleton
    fun provideFitbitAuthApiService(@FitbitRetrofit retrofit: Retrofit): FitbitAuthApiService =
        retrofit.create(FitbitAuthApiService::class.java)

    @Provides
    @Singleton
    fun provideGarminApiService(@GarminRetrofit retrofit: Retrofit): GarminApiService =
        retrofit.create(GarminApiService::class.java)

    @Provides
    @Singleton
    fun provideStravaApiService(@StravaRetrofit retrofit: Retrofit): StravaApiService =
        retrofit.create(StravaApiService::class.java)

    @Provides
    @Singleton
    fun provideWhoopAuthApiService(@WhoopRetrofit retrofit: Retrofit): WhoopApiService =
        retrofit.create(WhoopApiService::class.java)
}
