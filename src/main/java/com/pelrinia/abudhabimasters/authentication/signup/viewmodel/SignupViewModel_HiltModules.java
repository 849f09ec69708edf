/*
 * Makes SignupViewModel available through Hilt's view-model maps with two Dagger modules sharing a
 * lazy class key: KeyModule marks the class in the key set, and BindsModule maps it to the
 * injected instance as ViewModel.
 */
package com.pelrinia.abudhabimasters.authentication.signup.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SignupViewModel_HiltModules {
  private SignupViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(SignupViewModel.class)
    public static boolean provide() {
      // The entry's presence is what registers the class; true is the fixed value.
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
    @LazyClassKey(SignupViewModel.class)
    public abstract ViewModel binds(SignupViewModel viewModel);
  }
}
