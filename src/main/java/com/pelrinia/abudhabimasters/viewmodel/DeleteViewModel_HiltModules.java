/*
 * Registers DeleteViewModel with Hilt's ViewModel lookup. BindsModule maps its class key to the
 * injected DeleteViewModel as a ViewModel, and KeyModule puts true under the same key in the
 * KeySet map.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeleteViewModel_HiltModules {
  private DeleteViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This method has no body; Dagger routes the entry to DeleteViewModel's own binding.
     */
    @Binds

    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(DeleteViewModel.class)
    public abstract ViewModel binds(DeleteViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(DeleteViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
