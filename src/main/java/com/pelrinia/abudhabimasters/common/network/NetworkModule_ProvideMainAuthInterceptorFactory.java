/*
 * Turns a Context provider into an AuthInterceptor by passing the current Context to the module's
 * provide method on every get() call, with no caching in this class.
 */
package com.pelrinia.abudhabimasters.common.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideMainAuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideMainAuthInterceptorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthInterceptor get() {
    return provideMainAuthInterceptor(contextProvider.get());
  }

  public static NetworkModule_ProvideMainAuthInterceptorFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideMainAuthInterceptorFactory(contextProvider);
  }

  /**
   * A null from the module fails here with NullPointerException, before the interceptor reaches
   * the OkHttpClient factory that takes it as an argument.
   */
  public static AuthInterceptor provideMainAuthInterceptor(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMainAuthInterceptor(context));
  }
}
