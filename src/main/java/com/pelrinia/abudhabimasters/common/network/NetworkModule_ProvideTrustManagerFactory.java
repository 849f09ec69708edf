package com.pelrinia.abudhabimasters.common.network;

import javax.net.ssl.X509TrustManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the platform trust manager to the socket factory and to every client.
 * The factory has no dependency, so one shared instance of it serves every caller.
 */
public final class NetworkModule_ProvideTrustManagerFactory implements Factory<X509TrustManager> {
  @Override
  public X509TrustManager get() {
    return provideTrustManager();
  }

  public static NetworkModule_ProvideTrustManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static X509TrustManager provideTrustManager() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTrustManager());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideTrustManagerFactory INSTANCE = new NetworkModule_ProvideTrustManagerFactory();
  }
}
