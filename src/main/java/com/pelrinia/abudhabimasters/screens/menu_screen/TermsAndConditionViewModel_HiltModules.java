/*
 * Registers TermsAndConditionViewModel with Hilt through two Dagger modules keyed by its class:
 * BindsModule puts the view model into the HiltViewModelMap, and KeyModule puts true into that
 * map's key set under the same key.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TermsAndConditionViewModel_HiltModules {
  /**
   * The constructor is private because the class only groups the two modules.
   */
  private TermsAndConditionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(TermsAndConditionViewModel.class)
    public abstract ViewModel binds(TermsAndConditionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(TermsAndConditionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
