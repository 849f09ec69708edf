/*
 * Supplies TermsAndConditionRepository objects to Dagger: create keeps an ApiService provider, and
 * get fetches a service from it each time and passes it to newInstance, which runs the
 * constructor.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TermsAndConditionRepository_Factory implements Factory<TermsAndConditionRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private TermsAndConditionRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public TermsAndConditionRepository get() {
    // Each call does one provider lookup and builds one new repository, and the result is not
    // cached here.
    return newInstance(apiServiceProvider.get());
  }

  public static TermsAndConditionRepository_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new TermsAndConditionRepository_Factory(apiServiceProvider);
  }

  public static TermsAndConditionRepository newInstance(ApiService apiService) {
    return new TermsAndConditionRepository(apiService);
  }
}
