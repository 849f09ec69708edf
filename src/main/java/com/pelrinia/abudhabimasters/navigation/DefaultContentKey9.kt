/*
 * Singleton function value; calling it returns defaultContentKey of the argument.
 */
package com.pelrinia.abudhabimasters.navigation

import androidx.navigation3.runtime.defaultContentKey

object DefaultContentKey9 : (Any) -> Any by ::defaultContentKey
