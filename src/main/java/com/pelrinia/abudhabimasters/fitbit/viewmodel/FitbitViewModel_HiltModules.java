/*
 * Hilt modules that register FitbitViewModel. BindsModule puts the instance into the Hilt
 * view-model map under its class key. KeyModule adds the same class key, with value true, to that
 * map's key set.
 */
package com.pelrinia.abudhabimasters.fitbit.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FitbitViewModel_HiltModules {
  private FitbitViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(FitbitViewModel.class)
    public abstract ViewModel binds(FitbitViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(FitbitViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
