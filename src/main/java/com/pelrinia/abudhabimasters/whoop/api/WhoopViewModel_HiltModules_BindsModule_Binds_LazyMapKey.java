/*
 * Holds WhoopViewModel's name as the string key for the BindsModule entry, along with a field of
 * that type.
 */
package com.pelrinia.abudhabimasters.whoop.api;

public final class WhoopViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WhoopViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.whoop.api.WhoopViewModel";
}
