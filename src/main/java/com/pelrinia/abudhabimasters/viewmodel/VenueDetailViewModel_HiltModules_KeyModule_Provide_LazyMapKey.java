/*
 * Pairs the fully qualified VenueDetailViewModel name, used as the lazy map key string, with a
 * field of that class's type.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class VenueDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static VenueDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.VenueDetailViewModel";
}
