/*
 * Holds VenueViewModel's name as the string key for the BindsModule entry, along with a field of
 * that type.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class VenueViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VenueViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.VenueViewModel";
}
