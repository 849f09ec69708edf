/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. Both get and the static provide
 * delegate to it and so return true.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import dagger.internal.Factory;

public final class VenueViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VenueViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns one shared instance. The holder class builds it the first time it loads,
    // which the JVM does lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VenueViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VenueViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VenueViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
