/*
 * Hands SportsRepository objects to Dagger: get draws an ApiService from the provider kept since
 * create and builds the repository through newInstance.
 */
package com.pelrinia.abudhabimasters.repository;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SportsRepository_Factory implements Factory<SportsRepository> {
  /**
   * This is the only state the factory holds, and it is final and set once in the constructor.
   */
  private final Provider<ApiService> apiServiceProvider;

  private SportsRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SportsRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static SportsRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new SportsRepository_Factory(apiServiceProvider);
  }

  public static SportsRepository newInstance(ApiService apiService) {
    return new SportsRepository(apiService);
  }
}
