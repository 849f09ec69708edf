/*
 * Builds a Retrofit from an OkHttpClient and a Gson obtained from providers, calling the module's
 * provide method on every get() and returning its non-null result. No instance is kept between
 * calls, so any reuse must come from the surrounding provider wiring.
 */
package com.pelrinia.abudhabimasters.common.network;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideStravaRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Reachable only through create(); the two providers are stored as given and read on every
   * get().
   */
  private NetworkModule_ProvideStravaRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideStravaRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideStravaRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideStravaRetrofitFactory(clientProvider, gsonProvider);
  }

  /**
   * Throws NullPointerException when the module returns null instead of a Retrofit.
   */
  public static Retrofit provideStravaRetrofit(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStravaRetrofit(client, gson));
  }
}
