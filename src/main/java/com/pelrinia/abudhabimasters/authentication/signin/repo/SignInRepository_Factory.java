/*
 * Supplies SignInRepository to Dagger: create keeps an ApiService provider, and get pulls an
 * ApiService from it each time and delegates to newInstance, which constructs the repository.
 */
package com.pelrinia.abudhabimasters.authentication.signin.repo;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignInRepository_Factory implements Factory<SignInRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private SignInRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SignInRepository get() {
    // Nothing is cached, so callers wanting a single repository must rely on scoping outside this
    // factory.
    return newInstance(apiServiceProvider.get());
  }

  public static SignInRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new SignInRepository_Factory(apiServiceProvider);
  }

  public static SignInRepository newInstance(ApiService apiService) {
    return new SignInRepository(apiService);
  }
}
