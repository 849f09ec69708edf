/*
 * Supplies the class-name string used as EditProfileViewModel's lazy map key in KeyModule's
 * boolean entry.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class EditProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.EditProfileViewModel";

  static EditProfileViewModel keepFieldType;
}
