/*
 * Supplies the class-name string used as ChangePasswordViewModel's lazy map key in BindsModule's
 * binding.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class ChangePasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.ChangePasswordViewModel";

  static ChangePasswordViewModel keepFieldType;
}
