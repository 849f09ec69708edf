/*
 * Registers UAEMergeViewModel with Hilt through two Dagger modules keyed by the same lazy class
 * key: KeyModule puts the class into the view-model key set, and BindsModule maps that key to the
 * injected instance typed as ViewModel.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.viewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UAEMergeViewModel_HiltModules {
  private UAEMergeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(UAEMergeViewModel.class)
    public static boolean provide() {
      // Only the key's presence counts; the value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(UAEMergeViewModel.class)
    public abstract ViewModel binds(UAEMergeViewModel viewModel);
  }
}
