/*
 * Stores the full class name of TermsAndConditionViewModel as a string map key, plus an unassigned
 * field typed to that class.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen;

public final class TermsAndConditionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.screens.menu_screen.TermsAndConditionViewModel";

  @SuppressWarnings("unused")
  static TermsAndConditionViewModel keepFieldType;
}
