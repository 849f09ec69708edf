package com.pelrinia.abudhabimasters.common.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the password argument of BasicAuthInterceptor_Factory.
 * The factory has no dependency, so one shared instance of it serves every caller.
 */
public final class NetworkModule_ProvideBasicAuthPasswordFactory implements Factory<String> {
  @Override
  public String get() {
    return provideBasicAuthPassword();
  }

  public static NetworkModule_ProvideBasicAuthPasswordFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBasicAuthPassword() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBasicAuthPassword());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideBasicAuthPasswordFactory INSTANCE = new NetworkModule_ProvideBasicAuthPasswordFactory();
  }
}
