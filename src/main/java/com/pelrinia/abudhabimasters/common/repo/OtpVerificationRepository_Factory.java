/*
 * Builds OtpVerificationRepository instances for the dependency graph. create stores a Provider of
 * ApiService, and each get call asks that provider for an ApiService and passes it to newInstance,
 * which calls the repository constructor.
 */
package com.pelrinia.abudhabimasters.common.repo;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OtpVerificationRepository_Factory implements Factory<OtpVerificationRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private OtpVerificationRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OtpVerificationRepository get() {
    // A new repository is built on every call; whether the ApiService is shared depends only on
    // what the provider returns.
    return newInstance(apiServiceProvider.get());
  }

  public static OtpVerificationRepository_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new OtpVerificationRepository_Factory(apiServiceProvider);
  }

  public static OtpVerificationRepository newInstance(ApiService apiService) {
    return new OtpVerificationRepository(apiService);
  }
}
