/*
 * Builds TermsAndConditionViewModel objects for Dagger: the factory keeps a
 * TermsAndConditionRepository provider, and each get asks it for a repository and passes that to
 * newInstance, which calls the view model constructor.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TermsAndConditionViewModel_Factory implements Factory<TermsAndConditionViewModel> {
  private final Provider<TermsAndConditionRepository> repositoryProvider;

  private TermsAndConditionViewModel_Factory(
      Provider<TermsAndConditionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TermsAndConditionViewModel get() {
    // The repository is requested on every call, so any sharing of repositories comes from how the
    // provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static TermsAndConditionViewModel_Factory create(
      Provider<TermsAndConditionRepository> repositoryProvider) {
    return new TermsAndConditionViewModel_Factory(repositoryProvider);
  }

  public static TermsAndConditionViewModel newInstance(TermsAndConditionRepository repository) {
    return new TermsAndConditionViewModel(repository);
  }
}
