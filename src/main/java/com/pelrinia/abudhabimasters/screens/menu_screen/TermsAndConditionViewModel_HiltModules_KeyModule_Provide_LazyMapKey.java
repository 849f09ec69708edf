/*
 * Keeps the fully qualified name of TermsAndConditionViewModel as a string key and declares an
 * unassigned field of that type.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen;

public final class TermsAndConditionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.screens.menu_screen.TermsAndConditionViewModel";

  @SuppressWarnings("unused")
  static TermsAndConditionViewModel keepFieldType;
}
