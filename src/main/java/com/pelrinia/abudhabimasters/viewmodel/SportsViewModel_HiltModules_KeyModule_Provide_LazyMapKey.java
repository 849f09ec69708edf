package com.pelrinia.abudhabimasters.viewmodel;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class SportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the BindsModule key string for SportsViewModel exactly, including the package.
   */
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.SportsViewModel";

  static SportsViewModel keepFieldType;
}
