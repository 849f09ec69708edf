/*
 * Provides the lazy class-key name for FaqViewModel's BindsModule map entry.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class FaqViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.FaqViewModel";

  static FaqViewModel keepFieldType;
}
