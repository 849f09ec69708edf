/*
 * Builds WhoopAuthRepository objects for Dagger from a provider of WhoopApiService. create wraps
 * the provider, and get pulls a service from it and passes it to newInstance.
 */
package com.pelrinia.abudhabimasters.whoop.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WhoopAuthRepository_Factory implements Factory<WhoopAuthRepository> {
  private final Provider<WhoopApiService> apiProvider;

  private WhoopAuthRepository_Factory(Provider<WhoopApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WhoopAuthRepository get() {
    // No result is cached here. Each get asks the provider again and constructs a new repository.
    return newInstance(apiProvider.get());
  }

  public static WhoopAuthRepository_Factory create(Provider<WhoopApiService> apiProvider) {
    return new WhoopAuthRepository_Factory(apiProvider);
  }

  /**
   * Constructs directly from a given service without using the provider.
   */
  public static WhoopAuthRepository newInstance(WhoopApiService api) {
    return new WhoopAuthRepository(api);
  }
}
