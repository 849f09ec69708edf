/*
 * Supplies the class-name string used as ChangePasswordViewModel's lazy map key in KeyModule's
 * boolean entry.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class ChangePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.ChangePasswordViewModel";

  static ChangePasswordViewModel keepFieldType;
}
