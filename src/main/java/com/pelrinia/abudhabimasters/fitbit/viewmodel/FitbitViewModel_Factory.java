/*
 * Dagger factory for FitbitViewModel: create stores a FitbitAuthRepository provider, and each get
 * pulls a repository from it and builds a new view model through newInstance.
 */
package com.pelrinia.abudhabimasters.fitbit.viewmodel;

import com.pelrinia.abudhabimasters.fitbit.repo.FitbitAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FitbitViewModel_Factory implements Factory<FitbitViewModel> {
  private final Provider<FitbitAuthRepository> repositoryProvider;

  private FitbitViewModel_Factory(Provider<FitbitAuthRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FitbitViewModel get() {
    // The repository is fetched on every call, not when the factory is created.
    return newInstance(repositoryProvider.get());
  }

  public static FitbitViewModel_Factory create(
      Provider<FitbitAuthRepository> repositoryProvider) {
    return new FitbitViewModel_Factory(repositoryProvider);
  }

  public static FitbitViewModel newInstance(FitbitAuthRepository repository) {
    return new FitbitViewModel(repository);
  }
}
