/*
 * Supplies an OkHttpClient built by NetworkModule.provideBasicAuthOkHttpClient from four inputs: a
 * logging interceptor, a BasicAuthInterceptor, an SSL socket factory and an X509 trust manager.
 * The factory holds one provider per input. get() reads all four and passes them to the static
 * provideBasicAuthOkHttpClient(), which delegates to the NetworkModule singleton and rejects a
 * null result. create() is the only way to build the factory.
 */
package com.pelrinia.abudhabimasters.common.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideBasicAuthOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<BasicAuthInterceptor> basicAuthInterceptorProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  private NetworkModule_ProvideBasicAuthOkHttpClientFactory(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<BasicAuthInterceptor> basicAuthInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.basicAuthInterceptorProvider = basicAuthInterceptorProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // This factory keeps no client of its own, so each get() reads all four providers and calls
    // NetworkModule again.
    return provideBasicAuthOkHttpClient(loggingInterceptorProvider.get(), basicAuthInterceptorProvider.get(), sslSocketFactoryProvider.get(), trustManagerProvider.get());
  }

  public static NetworkModule_ProvideBasicAuthOkHttpClientFactory create(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<BasicAuthInterceptor> basicAuthInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    return new NetworkModule_ProvideBasicAuthOkHttpClientFactory(loggingInterceptorProvider, basicAuthInterceptorProvider, sslSocketFactoryProvider, trustManagerProvider);
  }

  public static OkHttpClient provideBasicAuthOkHttpClient(
      HttpLoggingInterceptor loggingInterceptor, BasicAuthInterceptor basicAuthInterceptor,
      SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
    // checkNotNullFromProvides throws a NullPointerException if NetworkModule returns null, so a
    // null client stops injection here instead of surfacing later in a request.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBasicAuthOkHttpClient(loggingInterceptor, basicAuthInterceptor, sslSocketFactory, trustManager));
  }
}
