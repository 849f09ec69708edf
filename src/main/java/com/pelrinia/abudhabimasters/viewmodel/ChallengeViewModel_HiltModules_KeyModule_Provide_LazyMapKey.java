/*
 * Supplies the class-name string used as ChallengeViewModel's lazy map key in KeyModule's boolean
 * entry.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class ChallengeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.ChallengeViewModel";

  static ChallengeViewModel keepFieldType;
}
