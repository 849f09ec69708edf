/*
 * Provides the lazy class-key name for DeleteViewModel's BindsModule map entry.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class DeleteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.DeleteViewModel";

  static DeleteViewModel keepFieldType;
}
