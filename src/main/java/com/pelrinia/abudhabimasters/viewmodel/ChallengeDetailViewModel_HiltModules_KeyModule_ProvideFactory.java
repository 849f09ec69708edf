/*
 * Wraps ChallengeDetailViewModel_HiltModules.KeyModule.provide as a Dagger factory. create hands
 * out the single InstanceHolder instance, which the JVM creates the first time the holder is
 * accessed, and get returns provide's value boxed as a Boolean.
 */
package com.pelrinia.abudhabimasters.viewmodel;

import dagger.internal.Factory;

public final class ChallengeDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChallengeDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChallengeDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChallengeDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChallengeDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
