/*
 * Registers VenueViewModel with Hilt's view-model map through two Dagger modules that share one
 * lazy class key. BindsModule maps the key to the injected VenueViewModel, typed as ViewModel.
 * KeyModule adds the same key to the key set.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VenueViewModel_HiltModules {
  private VenueViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(VenueViewModel.class)
    public abstract ViewModel binds(VenueViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks that the key is present. Removing this entry leaves the binding
     * without a matching key in the set.
     */
    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(VenueViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
