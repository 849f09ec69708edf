/*
 * Registers WhoopViewModel with Hilt's view-model map through two Dagger modules keyed by the same
 * lazy class key. BindsModule maps the key to the injected WhoopViewModel as a ViewModel, and
 * KeyModule records the key in the key set.
 */
package com.pelrinia.abudhabimasters.whoop.api;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WhoopViewModel_HiltModules {
  private WhoopViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(WhoopViewModel.class)
    public abstract ViewModel binds(WhoopViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only signals membership in the key set. The paired binding needs this entry.
     */
    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(WhoopViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
