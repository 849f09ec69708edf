/*
 * Exposes WhoopViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean. get and the
 * static provide both return its value, true.
 */
package com.pelrinia.abudhabimasters.whoop.api;

import dagger.internal.Factory;

public final class WhoopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WhoopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single instance, created lazily and once when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WhoopViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WhoopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WhoopViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
