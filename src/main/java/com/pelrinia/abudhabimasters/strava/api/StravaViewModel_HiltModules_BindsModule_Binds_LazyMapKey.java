/*
 * Provides the lazy class-key name for StravaViewModel's BindsModule map entry.
 */
package com.pelrinia.abudhabimasters.strava.api;

public final class StravaViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.strava.api.StravaViewModel";

  static StravaViewModel keepFieldType;
}
