/*
 * Stores the fully qualified name of AllVenuesViewModel as a string map key, alongside an
 * unassigned field typed to that class.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.emergency;

public final class AllVenuesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.screens.menu_screen.emergency.AllVenuesViewModel";

  @SuppressWarnings("unused")
  static AllVenuesViewModel keepFieldType;
}
