/*
 * Wraps VenueDetailViewModel_HiltModules.KeyModule.provide(), which returns true, as a Dagger
 * Factory; because it has no dependencies, one shared instance serves every caller.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import dagger.internal.Factory;

public final class VenueDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VenueDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VenueDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized once, on first use, so every create() call returns this same
   * object.
   */
  private static final class InstanceHolder {
    static final VenueDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VenueDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
