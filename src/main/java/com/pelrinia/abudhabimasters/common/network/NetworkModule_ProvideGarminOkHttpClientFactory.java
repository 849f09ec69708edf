/*
 * Supplies an OkHttpClient from NetworkModule.provideGarminOkHttpClient, which takes a logging
 * interceptor, an SSL socket factory and an X509 trust manager. No BasicAuthInterceptor is passed
 * in. get() reads the three stored providers and calls the static provideGarminOkHttpClient(),
 * which forwards to the NetworkModule singleton and rejects a null result.
 */
package com.pelrinia.abudhabimasters.common.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideGarminOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  private NetworkModule_ProvideGarminOkHttpClientFactory(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are read in parameter order on every get(). No client is cached here, so each call
    // goes back to NetworkModule.
    return provideGarminOkHttpClient(loggingInterceptorProvider.get(), sslSocketFactoryProvider.get(), trustManagerProvider.get());
  }

  public static NetworkModule_ProvideGarminOkHttpClientFactory create(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    return new NetworkModule_ProvideGarminOkHttpClientFactory(loggingInterceptorProvider, sslSocketFactoryProvider, trustManagerProvider);
  }

  public static OkHttpClient provideGarminOkHttpClient(HttpLoggingInterceptor loggingInterceptor,
      SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
    // checkNotNullFromProvides throws a NullPointerException when NetworkModule returns null,
    // stopping injection at this point.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGarminOkHttpClient(loggingInterceptor, sslSocketFactory, trustManager));
  }
}
