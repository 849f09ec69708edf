/*
 * Builds AuthInterceptor objects from a Context provider and a String auth-type provider held by
 * the factory. Each get() reads both providers and passes the values to newInstance(), which calls
 * the constructor, so every get() returns a new interceptor. create() is the only entry point
 * because the constructor is private.
 */
package com.pelrinia.abudhabimasters.common.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<Context> contextProvider;

  private final Provider<String> authTypeProvider;

  private AuthInterceptor_Factory(Provider<Context> contextProvider,
      Provider<String> authTypeProvider) {
    this.contextProvider = contextProvider;
    this.authTypeProvider = authTypeProvider;
  }

  @Override
  public AuthInterceptor get() {
    return newInstance(contextProvider.get(), authTypeProvider.get());
  }

  public static AuthInterceptor_Factory create(Provider<Context> contextProvider,
      Provider<String> authTypeProvider) {
    return new AuthInterceptor_Factory(contextProvider, authTypeProvider);
  }

  public static AuthInterceptor newInstance(Context context, String authType) {
    return new AuthInterceptor(context, authType);
  }
}
