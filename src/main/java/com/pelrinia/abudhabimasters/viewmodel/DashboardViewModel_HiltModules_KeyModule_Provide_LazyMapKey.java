/*
 * Supplies the class-name string used as DashboardViewModel's lazy map key in KeyModule's boolean
 * entry.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.DashboardViewModel";

  static DashboardViewModel keepFieldType;
}
