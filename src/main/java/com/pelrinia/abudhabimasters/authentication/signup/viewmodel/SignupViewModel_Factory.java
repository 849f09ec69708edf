/*
 * Produces SignupViewModel objects for Dagger from a SignupRepository provider held in the
 * factory; get resolves it and forwards to newInstance, which simply invokes the constructor.
 */
package com.pelrinia.abudhabimasters.authentication.signup.viewmodel;

import com.pelrinia.abudhabimasters.authentication.signup.repo.SignupRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignupViewModel_Factory implements Factory<SignupViewModel> {
  private final Provider<SignupRepository> repositoryProvider;

  private SignupViewModel_Factory(Provider<SignupRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SignupViewModel get() {
    // Resolved per call rather than at create time, so the provider is read only when a view model
    // is requested.
    return newInstance(repositoryProvider.get());
  }

  public static SignupViewModel_Factory create(Provider<SignupRepository> repositoryProvider) {
    return new SignupViewModel_Factory(repositoryProvider);
  }

  public static SignupViewModel newInstance(SignupRepository repository) {
    return new SignupViewModel(repository);
  }
}
