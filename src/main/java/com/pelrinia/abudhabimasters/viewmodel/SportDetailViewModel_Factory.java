/*
 * Builds SportDetailViewModel instances for Dagger: create() wraps a SportsRepository provider,
 * and each get() pulls a repository from it and passes it to newInstance(), which calls the
 * constructor.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import com.pelrinia.abudhabimasters.repository.SportsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SportDetailViewModel_Factory implements Factory<SportDetailViewModel> {
  private final Provider<SportsRepository> repositoryProvider;

  private SportDetailViewModel_Factory(Provider<SportsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SportDetailViewModel get() {
    // The provider is queried on every call, so each get() yields a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static SportDetailViewModel_Factory create(
      Provider<SportsRepository> repositoryProvider) {
    return new SportDetailViewModel_Factory(repositoryProvider);
  }

  public static SportDetailViewModel newInstance(SportsRepository repository) {
    return new SportDetailViewModel(repository);
  }
}
