/*
 * Supplies the class-name string used as ChallengeViewModel's lazy map key in BindsModule's
 * binding.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class ChallengeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.ChallengeViewModel";

  static ChallengeViewModel keepFieldType;
}
