/*
 * Holds UAEMergeViewModel's fully qualified name as a string, so BindsModule's map entry can be
 * keyed without loading the class.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.viewModel;

public final class UAEMergeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.viewModel.UAEMergeViewModel";

  static UAEMergeViewModel keepFieldType;
}
