/*
 * Creates the API service object from a Retrofit supplied by its provider, delegating to the
 * module's provide method on each get(). Nothing here ties it to a particular Retrofit factory;
 * the binding of retrofitProvider decides which client and converter the service uses.
 */
package com.pelrinia.abudhabimasters.common.network;

import com.pelrinia.abudhabimasters.strava.api.StravaApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideStravaApiServiceFactory implements Factory<StravaApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideStravaApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StravaApiService get() {
    return provideStravaApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideStravaApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideStravaApiServiceFactory(retrofitProvider);
  }

  /**
   * Rejects a null module result with NullPointerException, so callers never receive a null
   * service.
   */
  public static StravaApiService provideStravaApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStravaApiService(retrofit));
  }
}
