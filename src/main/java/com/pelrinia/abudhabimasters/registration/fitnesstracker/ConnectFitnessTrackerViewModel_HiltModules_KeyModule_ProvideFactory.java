/*
 * Factory wrapper around ConnectFitnessTrackerViewModel's KeyModule.provide, so the key-set entry
 * can be supplied as a Boolean; it always yields true.
 */
package com.pelrinia.abudhabimasters.registration.fitnesstracker;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConnectFitnessTrackerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConnectFitnessTrackerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single instance from InstanceHolder, created once when the holder class first
    // loads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConnectFitnessTrackerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ConnectFitnessTrackerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConnectFitnessTrackerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
