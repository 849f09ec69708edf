/*
 * Provides the key-set flag for TermsAndConditionViewModel: get and the static provide both
 * delegate to KeyModule.provide, which returns true, and create returns one shared instance.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen;

import dagger.internal.Factory;

public final class TermsAndConditionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TermsAndConditionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TermsAndConditionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, on first use, under class-initialization locking.
   */
  private static final class InstanceHolder {
    static final TermsAndConditionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TermsAndConditionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
