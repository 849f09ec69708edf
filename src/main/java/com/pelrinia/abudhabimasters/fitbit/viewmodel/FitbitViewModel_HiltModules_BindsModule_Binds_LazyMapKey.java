package com.pelrinia.abudhabimasters.fitbit.viewmodel;

public final class FitbitViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Class name used as the lazy map key.
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.fitbit.viewmodel.FitbitViewModel";

  /**
   * Keeps the type referenced so the class named by lazyClassKeyName stays present.
   */
  @SuppressWarnings("unused")
  static FitbitViewModel keepFieldType;
}
