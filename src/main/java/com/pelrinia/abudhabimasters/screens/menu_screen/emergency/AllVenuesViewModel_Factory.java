/*
 * Builds AllVenuesViewModel objects for Dagger: a VenueRepository provider saved by create
 * supplies a repository on each get, and newInstance passes it to the view model constructor.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.emergency;

import com.pelrinia.abudhabimasters.repository.VenueRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AllVenuesViewModel_Factory implements Factory<AllVenuesViewModel> {
  private final Provider<VenueRepository> repositoryProvider;

  private AllVenuesViewModel_Factory(Provider<VenueRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AllVenuesViewModel get() {
    // Nothing is cached, so each call yields a new view model built from a freshly requested
    // repository.
    return newInstance(repositoryProvider.get());
  }

  public static AllVenuesViewModel_Factory create(
      Provider<VenueRepository> repositoryProvider) {
    return new AllVenuesViewModel_Factory(repositoryProvider);
  }

  public static AllVenuesViewModel newInstance(VenueRepository repository) {
    return new AllVenuesViewModel(repository);
  }
}
