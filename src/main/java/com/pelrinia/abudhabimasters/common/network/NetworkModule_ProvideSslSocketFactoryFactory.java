/*
 * Yields an SSLSocketFactory that the module builds from an X509TrustManager taken from its
 * provider on every get() call. Both OkHttpClient factories in this package accept such a socket
 * factory alongside a trust manager.
 */
package com.pelrinia.abudhabimasters.common.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class NetworkModule_ProvideSslSocketFactoryFactory implements Factory<SSLSocketFactory> {
  private final Provider<X509TrustManager> trustManagerProvider;

  private NetworkModule_ProvideSslSocketFactoryFactory(
      Provider<X509TrustManager> trustManagerProvider) {
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public SSLSocketFactory get() {
    return provideSslSocketFactory(trustManagerProvider.get());
  }

  public static NetworkModule_ProvideSslSocketFactoryFactory create(
      Provider<X509TrustManager> trustManagerProvider) {
    return new NetworkModule_ProvideSslSocketFactoryFactory(trustManagerProvider);
  }

  /**
   * Static form for callers that already hold a trust manager; a null result from the module
   * raises NullPointerException here.
   */
  public static SSLSocketFactory provideSslSocketFactory(X509TrustManager trustManager) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSslSocketFactory(trustManager));
  }
}
