/*
 * Builds FaqViewModel instances for Dagger. create wraps a FaqRepository provider, and each get
 * takes a repository from it and passes it to newInstance, so each call produces a separate view
 * model.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import com.pelrinia.abudhabimasters.repository.FaqRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FaqViewModel_Factory implements Factory<FaqViewModel> {
  private final Provider<FaqRepository> repositoryProvider;

  private FaqViewModel_Factory(Provider<FaqRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FaqViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static FaqViewModel_Factory create(Provider<FaqRepository> repositoryProvider) {
    return new FaqViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers that already hold a repository skip the provider.
   */
  public static FaqViewModel newInstance(FaqRepository repository) {
    return new FaqViewModel(repository);
  }
}
