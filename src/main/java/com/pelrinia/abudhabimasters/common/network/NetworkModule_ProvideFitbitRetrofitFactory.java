/*
 * Supplies the Retrofit instance from NetworkModule.provideFitbitRetrofit, built from an
 * OkHttpClient and a Gson. get() fetches both from the providers passed to create() and calls the
 * static provideFitbitRetrofit(). That method forwards to the NetworkModule singleton and throws
 * if it returns null.
 */
package com.pelrinia.abudhabimasters.common.network;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFitbitRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private NetworkModule_ProvideFitbitRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Which OkHttpClient arrives depends on the provider wired into create(); this factory uses
    // whatever that provider returns.
    return provideFitbitRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideFitbitRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideFitbitRetrofitFactory(clientProvider, gsonProvider);
  }

  public static Retrofit provideFitbitRetrofit(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFitbitRetrofit(client, gson));
  }
}
