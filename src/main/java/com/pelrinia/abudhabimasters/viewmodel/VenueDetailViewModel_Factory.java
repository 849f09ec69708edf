/*
 * Builds VenueDetailViewModel instances for Dagger from two providers, one for the VenueRepository
 * and one for the SavedStateHandle. create() stores both, and each get() pulls one value from each
 * and passes them to newInstance(), which calls the constructor.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.pelrinia.abudhabimasters.repository.VenueRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VenueDetailViewModel_Factory implements Factory<VenueDetailViewModel> {
  private final Provider<VenueRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private VenueDetailViewModel_Factory(Provider<VenueRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VenueDetailViewModel get() {
    // Both providers are queried on every call, repository first and then the handle, in the
    // constructor's parameter order, so each get() yields a new view model.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static VenueDetailViewModel_Factory create(Provider<VenueRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VenueDetailViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds both objects build the view model without going through the
   * providers.
   */
  public static VenueDetailViewModel newInstance(VenueRepository repository,
      SavedStateHandle savedStateHandle) {
    return new VenueDetailViewModel(repository, savedStateHandle);
  }
}
