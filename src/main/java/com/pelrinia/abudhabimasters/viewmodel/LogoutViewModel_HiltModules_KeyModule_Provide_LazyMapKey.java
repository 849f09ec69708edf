package com.pelrinia.abudhabimasters.viewmodel;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class LogoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the BindsModule key string for LogoutViewModel exactly, including the package.
   */
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.LogoutViewModel";

  static LogoutViewModel keepFieldType;
}
