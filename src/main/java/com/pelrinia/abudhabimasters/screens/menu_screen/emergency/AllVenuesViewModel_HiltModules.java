/*
 * Registers AllVenuesViewModel with Hilt through two Dagger modules keyed by its class:
 * BindsModule adds the view model to the HiltViewModelMap, and KeyModule adds true to that map's
 * key set.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.emergency;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AllVenuesViewModel_HiltModules {
  private AllVenuesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(AllVenuesViewModel.class)
    public abstract ViewModel binds(AllVenuesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true, so only the presence of the key carries meaning in the key
     * set.
     */
    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(AllVenuesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
