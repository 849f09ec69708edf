/*
 * Exposes defaultContentKey as an object; every invoke delegates to it.
 */
package com.pelrinia.abudhabimasters.navigation

import androidx.navigation3.runtime.defaultContentKey

object DefaultContentKey5 : (Any) -> Any by ::defaultContentKey
