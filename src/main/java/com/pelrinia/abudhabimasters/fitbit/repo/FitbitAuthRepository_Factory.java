/*
 * Dagger factory that builds a FitbitAuthRepository from a FitbitAuthApiService provider. create
 * wraps the provider once, and each get call asks the provider for a service and passes it to
 * newInstance. Whether instances are shared therefore depends on the provider's scope.
 */
package com.pelrinia.abudhabimasters.fitbit.repo;

import com.pelrinia.abudhabimasters.fitbit.api.FitbitAuthApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FitbitAuthRepository_Factory implements Factory<FitbitAuthRepository> {
  private final Provider<FitbitAuthApiService> fitbitApiServiceProvider;

  private FitbitAuthRepository_Factory(Provider<FitbitAuthApiService> fitbitApiServiceProvider) {
    this.fitbitApiServiceProvider = fitbitApiServiceProvider;
  }

  @Override
  public FitbitAuthRepository get() {
    return newInstance(fitbitApiServiceProvider.get());
  }

  public static FitbitAuthRepository_Factory create(
      Provider<FitbitAuthApiService> fitbitApiServiceProvider) {
    return new FitbitAuthRepository_Factory(fitbitApiServiceProvider);
  }

  // Direct construction path, usable without a provider.
  public static FitbitAuthRepository newInstance(FitbitAuthApiService fitbitApiService) {
    return new FitbitAuthRepository(fitbitApiService);
  }
}
