/*
 * Builds StravaViewModel instances for Dagger from a StravaRepository provider. create stores the
 * provider, and every get fetches a repository from it and constructs a fresh view model through
 * newInstance.
 */
package com.pelrinia.abudhabimasters.strava.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StravaViewModel_Factory implements Factory<StravaViewModel> {
  private final Provider<StravaRepository> repositoryProvider;

  private StravaViewModel_Factory(Provider<StravaRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StravaViewModel get() {
    // Nothing is cached here; whether the repository is reused is decided by the provider.
    return newInstance(repositoryProvider.get());
  }

  public static StravaViewModel_Factory create(Provider<StravaRepository> repositoryProvider) {
    return new StravaViewModel_Factory(repositoryProvider);
  }

  public static StravaViewModel newInstance(StravaRepository repository) {
    return new StravaViewModel(repository);
  }
}
