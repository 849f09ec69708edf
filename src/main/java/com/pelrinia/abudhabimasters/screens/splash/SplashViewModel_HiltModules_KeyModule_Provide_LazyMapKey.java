/*
 * Supplies the class-name string used as SplashViewModel's lazy map key in KeyModule's boolean
 * entry.
 */
package com.pelrinia.abudhabimasters.screens.splash;

public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.screens.splash.SplashViewModel";

  static SplashViewModel keepFieldType;
}
