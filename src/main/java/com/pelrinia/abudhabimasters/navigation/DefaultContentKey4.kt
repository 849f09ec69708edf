/*
 * Singleton function object that forwards each call to defaultContentKey unchanged.
 */
package com.pelrinia.abudhabimasters.navigation

import androidx.navigation3.runtime.defaultContentKey

object DefaultContentKey4 : (Any) -> Any by ::defaultContentKey
