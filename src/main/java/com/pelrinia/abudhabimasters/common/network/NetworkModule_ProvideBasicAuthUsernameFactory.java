package com.pelrinia.abudhabimasters.common.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the username argument of BasicAuthInterceptor_Factory.
 * The factory has no dependency, so one shared instance of it serves every caller.
 */
public final class NetworkModule_ProvideBasicAuthUsernameFactory implements Factory<String> {
  @Override
  public String get() {
    return provideBasicAuthUsername();
  }

  public static NetworkModule_ProvideBasicAuthUsernameFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBasicAuthUsername() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBasicAuthUsername());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideBasicAuthUsernameFactory INSTANCE = new NetworkModule_ProvideBasicAuthUsernameFactory();
  }
}
