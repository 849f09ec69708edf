/*
 * Dagger factory for VenueRepository: create stores the ApiService provider, and each get call
 * turns one provided service into a new repository through newInstance.
 */
package com.pelrinia.abudhabimasters.repository;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VenueRepository_Factory implements Factory<VenueRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private VenueRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public VenueRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  /**
   * Each call makes a new factory, so this method never shares one.
   */
  public static VenueRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new VenueRepository_Factory(apiServiceProvider);
  }

  public static VenueRepository newInstance(ApiService apiService) {
    return new VenueRepository(apiService);
  }
}
