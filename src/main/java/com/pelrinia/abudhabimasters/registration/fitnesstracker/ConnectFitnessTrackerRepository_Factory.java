/*
 * Dagger factory for ConnectFitnessTrackerRepository. It keeps the ApiService provider given to
 * create, and on each get takes a service from it and builds a new repository through newInstance.
 */
package com.pelrinia.abudhabimasters.registration.fitnesstracker;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConnectFitnessTrackerRepository_Factory implements Factory<ConnectFitnessTrackerRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private ConnectFitnessTrackerRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ConnectFitnessTrackerRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ConnectFitnessTrackerRepository_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new ConnectFitnessTrackerRepository_Factory(apiServiceProvider);
  }

  public static ConnectFitnessTrackerRepository newInstance(ApiService apiService) {
    // newInstance takes the service directly, for callers that already hold one.
    return new ConnectFitnessTrackerRepository(apiService);
  }
}
