/*
 * Exposes DeleteViewModel_HiltModules.KeyModule.provide as a Dagger factory. create always returns
 * the one InstanceHolder instance, and get boxes provide's boolean into a Boolean.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import dagger.internal.Factory;

public final class DeleteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeleteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeleteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeleteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
