/*
 * Builds SportsViewModel instances for Dagger: create() wraps a SportsRepository provider, and
 * each get() pulls a repository from it and passes it to newInstance(), which calls the
 * constructor.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import com.pelrinia.abudhabimasters.repository.SportsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SportsViewModel_Factory implements Factory<SportsViewModel> {
  private final Provider<SportsRepository> repositoryProvider;

  private SportsViewModel_Factory(Provider<SportsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SportsViewModel get() {
    // The provider is queried on every call, so each get() yields a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static SportsViewModel_Factory create(Provider<SportsRepository> repositoryProvider) {
    return new SportsViewModel_Factory(repositoryProvider);
  }

  public static SportsViewModel newInstance(SportsRepository repository) {
    return new SportsViewModel(repository);
  }
}
