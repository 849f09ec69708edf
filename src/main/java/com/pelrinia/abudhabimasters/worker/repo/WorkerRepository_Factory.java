/*
 * Creates WorkerRepository objects for Dagger from a provider of ApiService. create wraps the
 * provider, and get obtains a service from it and hands it to newInstance, which calls the
 * constructor.
 */
package com.pelrinia.abudhabimasters.worker.repo;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkerRepository_Factory implements Factory<WorkerRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private WorkerRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public WorkerRepository get() {
    // The service is fetched on every call, and a fresh repository is built each time. Whether the
    // service itself is shared depends on the provider.
    return newInstance(apiServiceProvider.get());
  }

  public static WorkerRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new WorkerRepository_Factory(apiServiceProvider);
  }

  /**
   * Lets callers build a repository from an ApiService they already hold, bypassing the provider.
   */
  public static WorkerRepository newInstance(ApiService apiService) {
    return new WorkerRepository(apiService);
  }
}
