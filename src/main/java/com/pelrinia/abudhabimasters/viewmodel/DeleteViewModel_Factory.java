/*
 * Builds DeleteViewModel instances for Dagger from a DeleteRepository provider. create stores the
 * provider, and each get obtains a repository and constructs a new view model through newInstance.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import com.pelrinia.abudhabimasters.repository.DeleteRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteViewModel_Factory implements Factory<DeleteViewModel> {
  private final Provider<DeleteRepository> repositoryProvider;

  private DeleteViewModel_Factory(Provider<DeleteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteViewModel get() {
    // The repository is fetched on every call, so whether it is reused depends entirely on the
    // provider.
    return newInstance(repositoryProvider.get());
  }

  public static DeleteViewModel_Factory create(Provider<DeleteRepository> repositoryProvider) {
    return new DeleteViewModel_Factory(repositoryProvider);
  }

  public static DeleteViewModel newInstance(DeleteRepository repository) {
    return new DeleteViewModel(repository);
  }
}
