/*
 * Registers NotificationViewModel with Hilt through two Dagger modules sharing one class key:
 * BindsModule puts the instance into the view model map, and KeyModule puts a marker into the key
 * set.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationViewModel_HiltModules {
  private NotificationViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed, because Dagger passes the injected NotificationViewModel through as a
     * ViewModel.
     */
    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(NotificationViewModel.class)
    public abstract ViewModel binds(NotificationViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(NotificationViewModel.class)
    public static boolean provide() {
      // The value is a fixed marker, and the NotificationViewModel class key carries the meaning.
      return true;
    }
  }
}
