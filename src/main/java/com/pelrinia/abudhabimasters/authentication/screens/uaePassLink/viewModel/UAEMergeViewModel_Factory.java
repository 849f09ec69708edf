/*
 * Creates UAEMergeViewModel objects for Dagger from a SignupRepository provider; get resolves the
 * repository and passes it to newInstance, which runs the constructor.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.viewModel;

import com.pelrinia.abudhabimasters.authentication.signup.repo.SignupRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UAEMergeViewModel_Factory implements Factory<UAEMergeViewModel> {
  /**
   * Read only in get, never at construction.
   */
  private final Provider<SignupRepository> repositoryProvider;

  private UAEMergeViewModel_Factory(Provider<SignupRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UAEMergeViewModel get() {
    // Each call builds a new view model; the repository is whatever the provider yields.
    return newInstance(repositoryProvider.get());
  }

  public static UAEMergeViewModel_Factory create(Provider<SignupRepository> repositoryProvider) {
    return new UAEMergeViewModel_Factory(repositoryProvider);
  }

  public static UAEMergeViewModel newInstance(SignupRepository repository) {
    return new UAEMergeViewModel(repository);
  }
}
