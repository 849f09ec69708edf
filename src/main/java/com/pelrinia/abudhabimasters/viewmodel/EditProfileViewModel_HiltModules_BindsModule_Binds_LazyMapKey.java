/*
 * Supplies the class-name string used as EditProfileViewModel's lazy map key in BindsModule's
 * binding.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class EditProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.EditProfileViewModel";

  static EditProfileViewModel keepFieldType;
}
