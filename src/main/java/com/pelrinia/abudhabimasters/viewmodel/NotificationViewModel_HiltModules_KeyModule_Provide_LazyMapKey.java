package com.pelrinia.abudhabimasters.viewmodel;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class NotificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the BindsModule key string for NotificationViewModel exactly, including the
   * package.
   */
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.viewmodel.NotificationViewModel";

  static NotificationViewModel keepFieldType;
}
