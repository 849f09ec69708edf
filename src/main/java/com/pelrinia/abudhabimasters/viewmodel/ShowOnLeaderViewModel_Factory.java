/*
 * Builds ShowOnLeaderViewModel instances for Dagger: create() wraps a ShowOnLeaderBoardRepository
 * provider, and each get() pulls a repository from it and hands it to newInstance(), which calls
 * the constructor.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import com.pelrinia.abudhabimasters.repository.ShowOnLeaderBoardRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShowOnLeaderViewModel_Factory implements Factory<ShowOnLeaderViewModel> {
  private final Provider<ShowOnLeaderBoardRepository> repositoryProvider;

  /**
   * The constructor is private, so instances come only from create().
   */
  private ShowOnLeaderViewModel_Factory(Provider<ShowOnLeaderBoardRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ShowOnLeaderViewModel get() {
    // The provider is queried on every call, so each get() yields a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static ShowOnLeaderViewModel_Factory create(
      Provider<ShowOnLeaderBoardRepository> repositoryProvider) {
    return new ShowOnLeaderViewModel_Factory(repositoryProvider);
  }

  public static ShowOnLeaderViewModel newInstance(ShowOnLeaderBoardRepository repository) {
    return new ShowOnLeaderViewModel(repository);
  }
}
