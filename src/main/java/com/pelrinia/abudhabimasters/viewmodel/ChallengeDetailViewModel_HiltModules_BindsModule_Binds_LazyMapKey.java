/*
 * Supplies the class-name string used as ChallengeDetailViewModel's lazy map key in BindsModule's
 * binding.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class ChallengeDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.ChallengeDetailViewModel";

  static ChallengeDetailViewModel keepFieldType;
}
