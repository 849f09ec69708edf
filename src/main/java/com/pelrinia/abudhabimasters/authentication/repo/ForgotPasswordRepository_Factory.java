/*
 * Supplies ForgotPasswordRepository instances to Dagger: create captures an ApiService provider
 * and each get call passes its current ApiService to newInstance.
 */
package com.pelrinia.abudhabimasters.authentication.repo;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForgotPasswordRepository_Factory implements Factory<ForgotPasswordRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private ForgotPasswordRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ForgotPasswordRepository get() {
    // A fresh repository is built on every call; repeated calls share an ApiService only if that
    // provider returns the same one.
    return newInstance(apiServiceProvider.get());
  }

  public static ForgotPasswordRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ForgotPasswordRepository_Factory(apiServiceProvider);
  }

  public static ForgotPasswordRepository newInstance(ApiService apiService) {
    return new ForgotPasswordRepository(apiService);
  }
}
