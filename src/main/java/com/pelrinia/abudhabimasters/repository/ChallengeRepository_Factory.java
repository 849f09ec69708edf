/*
 * Builds ChallengeRepository objects for Dagger: create stores an ApiService provider in a new
 * factory, and each get asks that provider for an ApiService and hands it to newInstance, which
 * calls the repository constructor.
 */
package com.pelrinia.abudhabimasters.repository;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChallengeRepository_Factory implements Factory<ChallengeRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private ChallengeRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChallengeRepository get() {
    // Each call builds a new repository, because the factory holds no instance of its own.
    return newInstance(apiServiceProvider.get());
  }

  public static ChallengeRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ChallengeRepository_Factory(apiServiceProvider);
  }

  public static ChallengeRepository newInstance(ApiService apiService) {
    return new ChallengeRepository(apiService);
  }
}
