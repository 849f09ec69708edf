/*
 * Produces a Retrofit by fetching a client and a Gson from providers and passing them to the
 * module's matching provide method on each get(). It has the same shape as the other Retrofit
 * factories in this package, and only the module method differs. Which OkHttpClient ends up inside
 * this Retrofit is decided by what clientProvider is bound to.
 */
package com.pelrinia.abudhabimasters.common.network;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMainRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private NetworkModule_ProvideMainRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideMainRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideMainRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideMainRetrofitFactory(clientProvider, gsonProvider);
  }

  /**
   * Throws NullPointerException if the module's provide method returns null.
   */
  public static Retrofit provideMainRetrofit(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMainRetrofit(client, gson));
  }
}
