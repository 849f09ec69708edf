/*
 * Pairs the lazy map key name for the ForgotPasswordViewModel key-set entry with a field typed as
 * that class.
 */
package com.pelrinia.abudhabimasters.authentication.viewmodel;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.authentication.viewmodel.ForgotPasswordViewModel";

  static ForgotPasswordViewModel keepFieldType;
}
