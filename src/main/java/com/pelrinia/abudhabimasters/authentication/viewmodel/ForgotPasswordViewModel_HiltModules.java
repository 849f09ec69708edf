/*
 * Registers ForgotPasswordViewModel with Hilt's ViewModel lookup through two Dagger modules.
 * BindsModule puts the concrete class into the ViewModel map under its class key. KeyModule adds
 * the same key to the key-set map with the value true, which marks the class as injectable.
 */
package com.pelrinia.abudhabimasters.authentication.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForgotPasswordViewModel_HiltModules {
  private ForgotPasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    public abstract ViewModel binds(ForgotPasswordViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
