/*
 * Provides the lazy class-key name for DeleteViewModel's KeyModule map entry.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class DeleteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.DeleteViewModel";

  static DeleteViewModel keepFieldType;
}
