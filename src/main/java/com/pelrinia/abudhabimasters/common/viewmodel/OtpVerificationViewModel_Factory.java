/*
 * Builds OtpVerificationViewModel instances. The factory keeps the Provider of
 * OtpVerificationRepository given to create, and each get call pulls a repository from it and
 * hands it to newInstance, which invokes the view model constructor. newInstance can also be
 * called on its own when a repository is already at hand, without going through a provider.
 */
package com.pelrinia.abudhabimasters.common.viewmodel;

import com.pelrinia.abudhabimasters.common.repo.OtpVerificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OtpVerificationViewModel_Factory implements Factory<OtpVerificationViewModel> {
  private final Provider<OtpVerificationRepository> repositoryProvider;

  private OtpVerificationViewModel_Factory(
      Provider<OtpVerificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OtpVerificationViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static OtpVerificationViewModel_Factory create(
      Provider<OtpVerificationRepository> repositoryProvider) {
    return new OtpVerificationViewModel_Factory(repositoryProvider);
  }

  public static OtpVerificationViewModel newInstance(OtpVerificationRepository repository) {
    return new OtpVerificationViewModel(repository);
  }
}
