/*
 * Registers OtpVerificationViewModel with Hilt's view model maps. BindsModule binds the view model
 * into the ViewModel map under its class key. KeyModule adds that same class key to the key set,
 * with the value true. Both modules, like the outer holder, have private constructors and are
 * never instantiated.
 */
package com.pelrinia.abudhabimasters.common.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OtpVerificationViewModel_HiltModules {
  private OtpVerificationViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(OtpVerificationViewModel.class)
    public abstract ViewModel binds(OtpVerificationViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(OtpVerificationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
