/*
 * Keeps the full class name of AllVenuesViewModel as a string key and declares an unassigned field
 * of that same type.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.emergency;

public final class AllVenuesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.screens.menu_screen.emergency.AllVenuesViewModel";

  @SuppressWarnings("unused")
  static AllVenuesViewModel keepFieldType;
}
