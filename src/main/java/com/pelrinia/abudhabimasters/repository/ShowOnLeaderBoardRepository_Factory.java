/*
 * Creates ShowOnLeaderBoardRepository objects for Dagger: create wraps an ApiService provider in a
 * new factory, and get pulls a service from it and forwards it to newInstance, which calls the
 * constructor.
 */
package com.pelrinia.abudhabimasters.repository;

import com.pelrinia.abudhabimasters.common.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShowOnLeaderBoardRepository_Factory implements Factory<ShowOnLeaderBoardRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private ShowOnLeaderBoardRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ShowOnLeaderBoardRepository get() {
    // Returns a new repository on every call, because nothing is cached in the factory.
    return newInstance(apiServiceProvider.get());
  }

  public static ShowOnLeaderBoardRepository_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new ShowOnLeaderBoardRepository_Factory(apiServiceProvider);
  }

  public static ShowOnLeaderBoardRepository newInstance(ApiService apiService) {
    return new ShowOnLeaderBoardRepository(apiService);
  }
}
