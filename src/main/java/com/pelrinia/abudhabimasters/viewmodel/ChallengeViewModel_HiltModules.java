/*
 * Registers ChallengeViewModel with Hilt's ViewModel lookup. BindsModule binds the injected
 * ChallengeViewModel into the HiltViewModelMap as a ViewModel, and KeyModule adds true under the
 * same class key in the KeySet map.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChallengeViewModel_HiltModules {
  private ChallengeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds

    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(ChallengeViewModel.class)
    public abstract ViewModel binds(ChallengeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static provides method, so Dagger can call it without a KeyModule instance.
     */
    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(ChallengeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
