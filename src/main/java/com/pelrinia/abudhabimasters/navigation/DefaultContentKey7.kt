/*
 * Singleton whose invoke forwards its argument straight to defaultContentKey.
 */
package com.pelrinia.abudhabimasters.navigation

import androidx.navigation3.runtime.defaultContentKey

object DefaultContentKey7 : (Any) -> Any by ::defaultContentKey
