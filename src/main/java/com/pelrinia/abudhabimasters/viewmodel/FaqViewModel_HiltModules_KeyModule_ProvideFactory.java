/*
 * Supplies the Boolean that FaqViewModel_HiltModules.KeyModule.provide() returns, as a Dagger
 * Factory with no dependencies, so a single shared instance serves every caller.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import dagger.internal.Factory;

public final class FaqViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FaqViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FaqViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized once, on first use, so every create() call returns this same
   * object.
   */
  private static final class InstanceHolder {
    static final FaqViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FaqViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
