/*
 * Factory form of KeyModule.provide, which returns the constant true for the FitbitViewModel
 * key-set entry. create hands out one shared instance held in a holder class.
 */
package com.pelrinia.abudhabimasters.fitbit.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FitbitViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FitbitViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FitbitViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized on first access from create, which the JVM does once and
     * thread-safely.
     */
    static final FitbitViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FitbitViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
