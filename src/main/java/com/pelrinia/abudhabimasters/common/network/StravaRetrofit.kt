/*
 * Qualifier that selects the Strava OkHttpClient and Retrofit bindings.
 */
package com.pelrinia.abudhabimasters.common.network

import javax.inject.Qualifier

@Qualifier
@Retention(value = AnnotationRetention.BINARY)
annotation class StravaRetrofit
