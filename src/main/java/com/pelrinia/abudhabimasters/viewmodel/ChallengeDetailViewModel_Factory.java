/*
 * Builds ChallengeDetailViewModel instances for Dagger. create keeps a ChallengeRepository
 * provider, and each get pulls a repository from it and hands it to newInstance, which calls the
 * constructor, so every get returns a new view model.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import com.pelrinia.abudhabimasters.repository.ChallengeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChallengeDetailViewModel_Factory implements Factory<ChallengeDetailViewModel> {
  private final Provider<ChallengeRepository> repositoryProvider;

  private ChallengeDetailViewModel_Factory(Provider<ChallengeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChallengeDetailViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ChallengeDetailViewModel_Factory create(
      Provider<ChallengeRepository> repositoryProvider) {
    return new ChallengeDetailViewModel_Factory(repositoryProvider);
  }

  /**
   * Callable directly when a repository is already at hand.
   */
  public static ChallengeDetailViewModel newInstance(ChallengeRepository repository) {
    return new ChallengeDetailViewModel(repository);
  }
}
