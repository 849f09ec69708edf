/*
 * Dagger factory for ConnectFitnessTrackerViewModel: create stores a repository provider, and get
 * asks it for a ConnectFitnessTrackerRepository and builds a fresh view model with it. Each get
 * returns a new view model; only the repository's sharing depends on the provider.
 */
package com.pelrinia.abudhabimasters.registration.fitnesstracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConnectFitnessTrackerViewModel_Factory implements Factory<ConnectFitnessTrackerViewModel> {
  private final Provider<ConnectFitnessTrackerRepository> repositoryProvider;

  private ConnectFitnessTrackerViewModel_Factory(
      Provider<ConnectFitnessTrackerRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConnectFitnessTrackerViewModel get() {
    // The lookup happens at get time, so the provider must be ready before the first view model is
    // requested.
    return newInstance(repositoryProvider.get());
  }

  public static ConnectFitnessTrackerViewModel_Factory create(
      Provider<ConnectFitnessTrackerRepository> repositoryProvider) {
    return new ConnectFitnessTrackerViewModel_Factory(repositoryProvider);
  }

  public static ConnectFitnessTrackerViewModel newInstance(
      ConnectFitnessTrackerRepository repository) {
    return new ConnectFitnessTrackerViewModel(repository);
  }
}
