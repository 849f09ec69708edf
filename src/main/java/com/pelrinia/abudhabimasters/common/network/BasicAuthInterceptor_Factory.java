/*
 * Builds BasicAuthInterceptor objects from two String providers, one for the username and one for
 * the password. Each get() reads both and passes them to newInstance(), which calls the
 * constructor, so every get() returns a new interceptor.
 */
package com.pelrinia.abudhabimasters.common.network;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BasicAuthInterceptor_Factory implements Factory<BasicAuthInterceptor> {
  private final Provider<String> usernameProvider;

  private final Provider<String> passwordProvider;

  private BasicAuthInterceptor_Factory(Provider<String> usernameProvider,
      Provider<String> passwordProvider) {
    this.usernameProvider = usernameProvider;
    this.passwordProvider = passwordProvider;
  }

  @Override
  public BasicAuthInterceptor get() {
    // Both providers have the type String, so swapping their order in create() would still compile
    // but would swap the credentials.
    return newInstance(usernameProvider.get(), passwordProvider.get());
  }

  public static BasicAuthInterceptor_Factory create(Provider<String> usernameProvider,
      Provider<String> passwordProvider) {
    return new BasicAuthInterceptor_Factory(usernameProvider, passwordProvider);
  }

  public static BasicAuthInterceptor newInstance(String username, String password) {
    return new BasicAuthInterceptor(username, password);
  }
}
