package com.pelrinia.abudhabimasters.common.viewmodel;

/**
 * Holds the class key name used by the lazy map binding.
 */
public final class OtpVerificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OtpVerificationViewModel keepFieldType;

  /**
   * This must stay equal to the view model's fully qualified class name, because the lazy map key
   * is matched by this string.
   */
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.common.viewmodel.OtpVerificationViewModel";
}
