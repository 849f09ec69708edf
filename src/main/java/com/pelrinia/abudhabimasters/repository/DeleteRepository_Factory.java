/*
 * Supplies DeleteRepository objects to Dagger: get resolves an ApiService through the provider
 * stored by create, then constructs the repository through newInstance.
 */
package com.pelrinia.abudhabimasters.repository;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteRepository_Factory implements Factory<DeleteRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private DeleteRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DeleteRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static DeleteRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new DeleteRepository_Factory(apiServiceProvider);
  }

  /**
   * Static, so code that already has an ApiService can build the repository without going through
   * a provider.
   */
  public static DeleteRepository newInstance(ApiService apiService) {
    return new DeleteRepository(apiService);
  }
}
