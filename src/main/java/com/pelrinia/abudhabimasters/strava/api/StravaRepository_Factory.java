/*
 * Builds StravaRepository instances for Dagger. create wraps a StravaApiService provider, and each
 * get asks that provider for a service and passes it to newInstance, so every call yields a new
 * repository.
 */
package com.pelrinia.abudhabimasters.strava.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StravaRepository_Factory implements Factory<StravaRepository> {
  private final Provider<StravaApiService> apiServiceProvider;

  private StravaRepository_Factory(Provider<StravaApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public StravaRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static StravaRepository_Factory create(Provider<StravaApiService> apiServiceProvider) {
    return new StravaRepository_Factory(apiServiceProvider);
  }

  /**
   * Builds a repository directly, without going through a provider.
   */
  public static StravaRepository newInstance(StravaApiService apiService) {
    return new StravaRepository(apiService);
  }
}
