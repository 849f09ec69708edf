/*
 * Produces the API service object by handing a Retrofit from its provider to the module's provide
 * method on each get() call. The Retrofit used depends only on how retrofitProvider is bound, not
 * on anything in this class.
 */
package com.pelrinia.abudhabimasters.common.network;

import com.pelrinia.abudhabimasters.whoop.api.WhoopApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideWhoopAuthApiServiceFactory implements Factory<WhoopApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideWhoopAuthApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WhoopApiService get() {
    return provideWhoopAuthApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideWhoopAuthApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideWhoopAuthApiServiceFactory(retrofitProvider);
  }

  /**
   * Static entry that bypasses the provider; a null from the module raises NullPointerException at
   * this point.
   */
  public static WhoopApiService provideWhoopAuthApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWhoopAuthApiService(retrofit));
  }
}
