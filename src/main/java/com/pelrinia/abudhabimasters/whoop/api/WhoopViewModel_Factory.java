/*
 * Builds WhoopViewModel objects for Dagger from a provider of WhoopAuthRepository. create stores
 * the provider, and get resolves a repository and calls newInstance.
 */
package com.pelrinia.abudhabimasters.whoop.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WhoopViewModel_Factory implements Factory<WhoopViewModel> {
  private final Provider<WhoopAuthRepository> repoProvider;

  private WhoopViewModel_Factory(Provider<WhoopAuthRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WhoopViewModel get() {
    // Each call creates a new view model. The repository it receives is whatever the provider
    // returns at that moment.
    return newInstance(repoProvider.get());
  }

  public static WhoopViewModel_Factory create(Provider<WhoopAuthRepository> repoProvider) {
    return new WhoopViewModel_Factory(repoProvider);
  }

  public static WhoopViewModel newInstance(WhoopAuthRepository repo) {
    return new WhoopViewModel(repo);
  }
}
