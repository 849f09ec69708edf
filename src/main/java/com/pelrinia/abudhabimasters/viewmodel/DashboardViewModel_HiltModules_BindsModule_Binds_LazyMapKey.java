/*
 * Supplies the class-name string used as DashboardViewModel's lazy map key in BindsModule's
 * binding.
 */
package com.pelrinia.abudhabimasters.viewmodel;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.DashboardViewModel";

  static DashboardViewModel keepFieldType;
}
