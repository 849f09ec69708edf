/*
 * Builds an OkHttpClient from four inputs: a logging interceptor, an AuthInterceptor, an
 * SSLSocketFactory and an X509TrustManager. Each get() fetches all four from their providers and
 * hands them to the module's provide method. The socket factory and trust manager come from
 * separate providers. The socket factory provider in this package is itself built from a trust
 * manager, so whether the client gets one shared trust manager or two different ones depends only
 * on how these providers are bound.
 */
package com.pelrinia.abudhabimasters.common.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideMainOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<AuthInterceptor> mainAuthInterceptorProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  /**
   * Private constructor; create() is the only entry point, and the four providers it receives are
   * stored unchanged and read on every get().
   */
  private NetworkModule_ProvideMainOkHttpClientFactory(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthInterceptor> mainAuthInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.mainAuthInterceptorProvider = mainAuthInterceptorProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are queried left to right on each call, so any provider that does not cache
    // its value hands a fresh instance into every client built here.
    return provideMainOkHttpClient(loggingInterceptorProvider.get(), mainAuthInterceptorProvider.get(), sslSocketFactoryProvider.get(), trustManagerProvider.get());
  }

  public static NetworkModule_ProvideMainOkHttpClientFactory create(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthInterceptor> mainAuthInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    return new NetworkModule_ProvideMainOkHttpClientFactory(loggingInterceptorProvider, mainAuthInterceptorProvider, sslSocketFactoryProvider, trustManagerProvider);
  }

  /**
   * Callable without providers; returns the module's client or throws NullPointerException if the
   * module returned null.
   */
  public static OkHttpClient provideMainOkHttpClient(HttpLoggingInterceptor loggingInterceptor,
      AuthInterceptor mainAuthInterceptor, SSLSocketFactory sslSocketFactory,
      X509TrustManager trustManager) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMainOkHttpClient(loggingInterceptor, mainAuthInterceptor, sslSocketFactory, trustManager));
  }
}
