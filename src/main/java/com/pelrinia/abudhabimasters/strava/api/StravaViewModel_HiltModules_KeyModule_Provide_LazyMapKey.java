/*
 * Provides the lazy class-key name for StravaViewModel's KeyModule map entry.
 */
package com.pelrinia.abudhabimasters.strava.api;

public final class StravaViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.strava.api.StravaViewModel";

  static StravaViewModel keepFieldType;
}
