/*
 * Supplies a GarminApiService by passing a Retrofit from the stored provider to
 * NetworkModule.provideGarminApiService. get() fetches Retrofit each time and calls the static
 * method, which forwards to the NetworkModule singleton.
 */
package com.pelrinia.abudhabimasters.common.network;

import com.pelrinia.abudhabimasters.garmin.api.GarminApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGarminApiServiceFactory implements Factory<GarminApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideGarminApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GarminApiService get() {
    return provideGarminApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideGarminApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGarminApiServiceFactory(retrofitProvider);
  }

  public static GarminApiService provideGarminApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if NetworkModule returns null instead
    // of a service.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGarminApiService(retrofit));
  }
}
