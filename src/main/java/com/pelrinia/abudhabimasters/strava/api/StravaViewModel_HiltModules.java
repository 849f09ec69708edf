/*
 * Registers StravaViewModel with Hilt's ViewModel lookup. BindsModule maps the class key to the
 * injected StravaViewModel as a ViewModel, while KeyModule puts a true value under the same key in
 * the KeySet map.
 */
package com.pelrinia.abudhabimasters.strava.api;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StravaViewModel_HiltModules {
  private StravaViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * An abstract Binds method has no body; Dagger delegates to StravaViewModel's own binding.
     */
    @Binds

    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(StravaViewModel.class)
    public abstract ViewModel binds(StravaViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(StravaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
