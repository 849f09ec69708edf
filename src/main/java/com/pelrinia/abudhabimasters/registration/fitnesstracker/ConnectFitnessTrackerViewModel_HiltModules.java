/*
 * Hilt modules that register ConnectFitnessTrackerViewModel. BindsModule binds it into the Hilt
 * view-model map, keyed lazily by its class. KeyModule adds the same class key, mapped to true, to
 * that map's key set.
 */
package com.pelrinia.abudhabimasters.registration.fitnesstracker;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConnectFitnessTrackerViewModel_HiltModules {
  private ConnectFitnessTrackerViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(ConnectFitnessTrackerViewModel.class)
    public abstract ViewModel binds(ConnectFitnessTrackerViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(ConnectFitnessTrackerViewModel.class)
    public static boolean provide() {
      // The value is only a marker; the key carries the meaning.
      return true;
    }
  }
}
