/*
 * Builds an OkHttpClient from three inputs: a logging interceptor, an SSLSocketFactory and an
 * X509TrustManager. Each is fetched from its provider on every get() call and passed to the
 * module's provide method. Unlike the main client factory in this package, this one takes no
 * AuthInterceptor, so any auth handling for this client has to come from the module method itself.
 * The socket factory and trust manager arrive through separate providers, and their binding
 * decides whether they match.
 */
package com.pelrinia.abudhabimasters.common.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideWhoopOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  /**
   * Private; create() is the only way to obtain this factory, and the three providers are kept as
   * given.
   */
  private NetworkModule_ProvideWhoopOkHttpClientFactory(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so the logging interceptor is fetched first. A
    // provider that does not cache supplies a new object each call.
    return provideWhoopOkHttpClient(loggingInterceptorProvider.get(), sslSocketFactoryProvider.get(), trustManagerProvider.get());
  }

  public static NetworkModule_ProvideWhoopOkHttpClientFactory create(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    return new NetworkModule_ProvideWhoopOkHttpClientFactory(loggingInterceptorProvider, sslSocketFactoryProvider, trustManagerProvider);
  }

  /**
   * Throws NullPointerException if the module returns null rather than a client.
   */
  public static OkHttpClient provideWhoopOkHttpClient(HttpLoggingInterceptor loggingInterceptor,
      SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWhoopOkHttpClient(loggingInterceptor, sslSocketFactory, trustManager));
  }
}
