/*
 * Dagger factory for VerifyOtpRepository: create stores an ApiService provider, and get asks that
 * provider for an ApiService and passes it to newInstance.
 */
package com.pelrinia.abudhabimasters.authentication.repo;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerifyOtpRepository_Factory implements Factory<VerifyOtpRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private VerifyOtpRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public VerifyOtpRepository get() {
    // No caching here, so each call returns a distinct repository object; any sharing comes from
    // the injected provider.
    return newInstance(apiServiceProvider.get());
  }

  public static VerifyOtpRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new VerifyOtpRepository_Factory(apiServiceProvider);
  }

  public static VerifyOtpRepository newInstance(ApiService apiService) {
    return new VerifyOtpRepository(apiService);
  }
}
