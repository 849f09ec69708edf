/*
 * Supplies a Retrofit on demand by fetching an OkHttpClient and a Gson from their providers and
 * passing both to the module's shared INSTANCE method. Nothing is cached here, so each get() call
 * runs the module method again with whatever the two providers return at that moment.
 */
package com.pelrinia.abudhabimasters.common.network;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGarminRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Private, so instances come only from create(), which keeps both providers for later get()
   * calls.
   */
  private NetworkModule_ProvideGarminRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideGarminRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideGarminRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideGarminRetrofitFactory(clientProvider, gsonProvider);
  }

  /**
   * Static path that skips the providers; checkNotNullFromProvides throws NullPointerException if
   * the module returns null, so the failure appears here and not where the Retrofit is used.
   */
  public static Retrofit provideGarminRetrofit(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGarminRetrofit(client, gson));
  }
}
