/*
 * Dagger factory producing SignupRepository: create stores an ApiService provider, and get
 * resolves it and calls newInstance to run the constructor.
 */
package com.pelrinia.abudhabimasters.authentication.signup.repo;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignupRepository_Factory implements Factory<SignupRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private SignupRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SignupRepository get() {
    // Each call constructs a new repository; reuse across view models depends on scoping outside
    // this factory.
    return newInstance(apiServiceProvider.get());
  }

  public static SignupRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new SignupRepository_Factory(apiServiceProvider);
  }

  public static SignupRepository newInstance(ApiService apiService) {
    return new SignupRepository(apiService);
  }
}
