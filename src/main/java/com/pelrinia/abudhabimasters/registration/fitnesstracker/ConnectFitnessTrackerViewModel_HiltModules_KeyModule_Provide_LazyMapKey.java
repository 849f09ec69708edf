package com.pelrinia.abudhabimasters.registration.fitnesstracker;

public final class ConnectFitnessTrackerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Class name used as the lazy map key.
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.registration.fitnesstracker.ConnectFitnessTrackerViewModel";

  /**
   * Keeps the type referenced so the class spelled by lazyClassKeyName remains present.
   */
  @SuppressWarnings("unused")
  static ConnectFitnessTrackerViewModel keepFieldType;
}
