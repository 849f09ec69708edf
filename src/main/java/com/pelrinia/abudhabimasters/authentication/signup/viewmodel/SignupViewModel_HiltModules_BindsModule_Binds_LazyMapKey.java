/*
 * Holds SignupViewModel's fully qualified name as the string key for BindsModule's map entry.
 */
package com.pelrinia.abudhabimasters.authentication.signup.viewmodel;

public final class SignupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.authentication.signup.viewmodel.SignupViewModel";

  static SignupViewModel keepFieldType;
}
