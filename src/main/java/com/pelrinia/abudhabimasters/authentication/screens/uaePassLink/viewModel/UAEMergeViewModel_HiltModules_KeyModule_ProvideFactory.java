/*
 * Adapts KeyModule.provide to Dagger's Factory of Boolean; create returns one shared instance,
 * since the factory keeps no state.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.viewModel;

import dagger.internal.Factory;

public final class UAEMergeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UAEMergeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UAEMergeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder so INSTANCE is built only when create first runs.
   */
  private static final class InstanceHolder {
    static final UAEMergeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UAEMergeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
