/*
 * Dagger factory for FaqRepository: create captures the ApiService provider, and get fetches a
 * service from it on every call and passes it to newInstance.
 */
package com.pelrinia.abudhabimasters.repository;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FaqRepository_Factory implements Factory<FaqRepository> {
  private final Provider<ApiService> apiServiceProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private FaqRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FaqRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static FaqRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new FaqRepository_Factory(apiServiceProvider);
  }

  public static FaqRepository newInstance(ApiService apiService) {
    return new FaqRepository(apiService);
  }
}
