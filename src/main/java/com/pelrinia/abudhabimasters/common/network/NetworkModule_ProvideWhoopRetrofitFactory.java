/*
 * Supplies a Retrofit by pulling an OkHttpClient and a Gson from their providers and passing them
 * to the module's matching provide method on each get() call. Which client this Retrofit wraps
 * depends entirely on the binding of clientProvider, since the factory code is the same as for the
 * other Retrofit factories.
 */
package com.pelrinia.abudhabimasters.common.network;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideWhoopRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private NetworkModule_ProvideWhoopRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideWhoopRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideWhoopRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideWhoopRetrofitFactory(clientProvider, gsonProvider);
  }

  /**
   * A null module result fails here with NullPointerException, before any service is created from
   * it.
   */
  public static Retrofit provideWhoopRetrofit(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWhoopRetrofit(client, gson));
  }
}
