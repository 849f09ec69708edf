/*
 * Builds LogoutViewModel instances for Dagger: create() wraps a LogoutRepository provider, and
 * each get() asks that provider for a repository and hands it to newInstance(), which calls the
 * constructor.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import com.pelrinia.abudhabimasters.repository.LogoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogoutViewModel_Factory implements Factory<LogoutViewModel> {
  private final Provider<LogoutRepository> logoutRepositoryProvider;

  private LogoutViewModel_Factory(Provider<LogoutRepository> logoutRepositoryProvider) {
    this.logoutRepositoryProvider = logoutRepositoryProvider;
  }

  @Override
  public LogoutViewModel get() {
    // The provider is queried on every call, so each get() yields a new view model.
    return newInstance(logoutRepositoryProvider.get());
  }

  public static LogoutViewModel_Factory create(
      Provider<LogoutRepository> logoutRepositoryProvider) {
    return new LogoutViewModel_Factory(logoutRepositoryProvider);
  }

  public static LogoutViewModel newInstance(LogoutRepository logoutRepository) {
    return new LogoutViewModel(logoutRepository);
  }
}
