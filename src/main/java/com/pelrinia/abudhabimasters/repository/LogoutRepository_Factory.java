/*
 * Produces LogoutRepository objects for Dagger by pairing an ApiService provider, captured once in
 * create, with newInstance, which get calls on each request.
 */
package com.pelrinia.abudhabimasters.repository;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogoutRepository_Factory implements Factory<LogoutRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private LogoutRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public LogoutRepository get() {
    // The service is fetched on each call rather than stored, so any reuse of it is up to the
    // provider.
    return newInstance(apiServiceProvider.get());
  }

  public static LogoutRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new LogoutRepository_Factory(apiServiceProvider);
  }

  public static LogoutRepository newInstance(ApiService apiService) {
    return new LogoutRepository(apiService);
  }
}
