/*
 * Builds SignInViewModel objects for Dagger, each from a SignInRepository resolved through the
 * stored provider; newInstance is the plain constructor call that get delegates to.
 */
package com.pelrinia.abudhabimasters.authentication.signin.viewmodel;

import com.pelrinia.abudhabimasters.authentication.signin.repo.SignInRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<SignInRepository> signInRepositoryProvider;

  private SignInViewModel_Factory(Provider<SignInRepository> signInRepositoryProvider) {
    this.signInRepositoryProvider = signInRepositoryProvider;
  }

  @Override
  public SignInViewModel get() {
    // The repository provider is resolved on every call, so each view model may see a different
    // repository unless that binding is scoped.
    return newInstance(signInRepositoryProvider.get());
  }

  public static SignInViewModel_Factory create(Provider<SignInRepository> signInRepositoryProvider) {
    return new SignInViewModel_Factory(signInRepositoryProvider);
  }

  public static SignInViewModel newInstance(SignInRepository signInRepository) {
    return new SignInViewModel(signInRepository);
  }
}
