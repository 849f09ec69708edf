/*
 * Supplies the class-name string used as ChallengeDetailViewModel's lazy map key in KeyModule's
 * boolean entry.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class ChallengeDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.ChallengeDetailViewModel";

  static ChallengeDetailViewModel keepFieldType;
}
