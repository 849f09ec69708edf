package com.pelrinia.abudhabimasters.viewmodel;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class LanguageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal LanguageViewModel's fully qualified name, or the keyed lookup misses it.
   */
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.LanguageViewModel";

  static LanguageViewModel keepFieldType;
}
