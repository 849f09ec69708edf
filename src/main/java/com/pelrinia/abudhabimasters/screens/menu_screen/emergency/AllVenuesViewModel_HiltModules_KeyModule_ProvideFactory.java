/*
 * Supplies the key-set flag for AllVenuesViewModel: get and provide forward to KeyModule.provide,
 * which returns true, and create always returns one lazily built shared instance.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.emergency;

import dagger.internal.Factory;

public final class AllVenuesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AllVenuesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AllVenuesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created once, when create first touches this class.
   */
  private static final class InstanceHolder {
    static final AllVenuesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AllVenuesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
