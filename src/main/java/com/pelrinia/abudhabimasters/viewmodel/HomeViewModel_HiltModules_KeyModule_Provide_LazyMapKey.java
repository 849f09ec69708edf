package com.pelrinia.abudhabimasters.viewmodel;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the BindsModule key string for HomeViewModel exactly, including the package.
   */
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.HomeViewModel";

  static HomeViewModel keepFieldType;
}
