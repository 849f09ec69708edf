/*
 * Stores SignInViewModel's fully qualified name, the string key used by BindsModule's lazy class
 * map entry.
 */
package com.pelrinia.abudhabimasters.authentication.signin.viewmodel;

public final class SignInViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.authentication.signin.viewmodel.SignInViewModel";

  static SignInViewModel keepFieldType;
}
