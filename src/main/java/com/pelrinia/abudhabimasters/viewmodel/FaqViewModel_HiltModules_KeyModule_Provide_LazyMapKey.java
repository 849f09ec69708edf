package com.pelrinia.abudhabimasters.viewmodel;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class FaqViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal FaqViewModel's fully qualified name, or the keyed lookup misses it.
   */
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.FaqViewModel";

  static FaqViewModel keepFieldType;
}
