/*
 * Dagger factory for NotificationRepository: the provider saved by create yields an ApiService on
 * each get, and newInstance passes it straight to the repository constructor.
 */
package com.pelrinia.abudhabimasters.repository;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationRepository_Factory implements Factory<NotificationRepository> {
  private final Provider<ApiService> apiServicesProvider;

  private NotificationRepository_Factory(Provider<ApiService> apiServicesProvider) {
    this.apiServicesProvider = apiServicesProvider;
  }

  @Override
  public NotificationRepository get() {
    return newInstance(apiServicesProvider.get());
  }

  public static NotificationRepository_Factory create(Provider<ApiService> apiServicesProvider) {
    return new NotificationRepository_Factory(apiServicesProvider);
  }

  /**
   * Static entry point that skips the provider, so a caller holding an ApiService gets a new
   * repository on every call.
   */
  public static NotificationRepository newInstance(ApiService apiServices) {
    return new NotificationRepository(apiServices);
  }
}
