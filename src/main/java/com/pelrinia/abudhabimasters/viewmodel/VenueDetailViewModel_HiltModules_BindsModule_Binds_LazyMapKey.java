package com.pelrinia.abudhabimasters.viewmodel;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class VenueDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal VenueDetailViewModel's fully qualified name, or the keyed lookup misses it.
   */
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.VenueDetailViewModel";

  static VenueDetailViewModel keepFieldType;
}
