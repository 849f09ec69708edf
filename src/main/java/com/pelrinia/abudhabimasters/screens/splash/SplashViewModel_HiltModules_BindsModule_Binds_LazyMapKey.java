/*
 * Supplies the class-name string used as SplashViewModel's lazy map key in BindsModule's binding.
 */
package com.pelrinia.abudhabimasters.screens.splash;

public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.screens.splash.SplashViewModel";

  static SplashViewModel keepFieldType;
}
