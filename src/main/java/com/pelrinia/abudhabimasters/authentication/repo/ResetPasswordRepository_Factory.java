/*
 * Builds ResetPasswordRepository objects for Dagger by wrapping an ApiService provider; get
 * resolves the provider and delegates to newInstance, which callers can also use directly with an
 * ApiService they already hold.
 */
package com.pelrinia.abudhabimasters.authentication.repo;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResetPasswordRepository_Factory implements Factory<ResetPasswordRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private ResetPasswordRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ResetPasswordRepository get() {
    // The provider is resolved at each call, never when the factory is made.
    return newInstance(apiServiceProvider.get());
  }

  public static ResetPasswordRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ResetPasswordRepository_Factory(apiServiceProvider);
  }

  public static ResetPasswordRepository newInstance(ApiService apiService) {
    return new ResetPasswordRepository(apiService);
  }
}
