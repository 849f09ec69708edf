/*
 * Builds VerifyOtpViewModel objects from a VerifyOtpRepository provider; create() is the only way
 * to get a factory, since the constructor is private. Each get() asks the provider for a
 * repository and hands it to newInstance(), which calls the constructor, so every get() returns a
 * new view model.
 */
package com.pelrinia.abudhabimasters.authentication.viewmodel;

import com.pelrinia.abudhabimasters.authentication.repo.VerifyOtpRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerifyOtpViewModel_Factory implements Factory<VerifyOtpViewModel> {
  private final Provider<VerifyOtpRepository> repositoryProvider;

  private VerifyOtpViewModel_Factory(Provider<VerifyOtpRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VerifyOtpViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static VerifyOtpViewModel_Factory create(
      Provider<VerifyOtpRepository> repositoryProvider) {
    return new VerifyOtpViewModel_Factory(repositoryProvider);
  }

  public static VerifyOtpViewModel newInstance(VerifyOtpRepository repository) {
    return new VerifyOtpViewModel(repository);
  }
}
