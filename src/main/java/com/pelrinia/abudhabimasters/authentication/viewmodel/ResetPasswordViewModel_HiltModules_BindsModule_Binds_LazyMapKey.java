/*
 * Pairs the lazy map key name for the ResetPasswordViewModel binding with a field typed as that
 * class.
 */
package com.pelrinia.abudhabimasters.authentication.viewmodel;

public final class ResetPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.authentication.viewmodel.ResetPasswordViewModel";

  static ResetPasswordViewModel keepFieldType;
}
