/*
 * Supplies the key-set entry for VerifyOtpViewModel as one shared Factory<Boolean>; get() and the
 * static provide() both forward to KeyModule.provide(), so the result is always true.
 */
package com.pelrinia.abudhabimasters.authentication.viewmodel;

import dagger.internal.Factory;

public final class VerifyOtpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VerifyOtpViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VerifyOtpViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when create() first reaches this holder.
   */
  private static final class InstanceHolder {
    static final VerifyOtpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VerifyOtpViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
