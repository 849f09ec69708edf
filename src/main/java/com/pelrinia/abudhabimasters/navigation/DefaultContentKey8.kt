/*
 * Named object implementing (Any) -> Any by delegating to defaultContentKey.
 */
package com.pelrinia.abudhabimasters.navigation

import androidx.navigation3.runtime.defaultContentKey

object DefaultContentKey8 : (Any) -> Any by ::defaultContentKey
