/*
 * Supplies a FitbitAuthApiService by handing a Retrofit instance from the stored provider to
 * NetworkModule.provideFitbitAuthApiService. Each get() fetches Retrofit and calls the static
 * method, which delegates to the NetworkModule singleton.
 */
package com.pelrinia.abudhabimasters.common.network;

import com.pelrinia.abudhabimasters.fitbit.api.FitbitAuthApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFitbitAuthApiServiceFactory implements Factory<FitbitAuthApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideFitbitAuthApiServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FitbitAuthApiService get() {
    return provideFitbitAuthApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFitbitAuthApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFitbitAuthApiServiceFactory(retrofitProvider);
  }

  public static FitbitAuthApiService provideFitbitAuthApiService(Retrofit retrofit) {
    // A null service from NetworkModule makes checkNotNullFromProvides throw a
    // NullPointerException rather than inject null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFitbitAuthApiService(retrofit));
  }
}
