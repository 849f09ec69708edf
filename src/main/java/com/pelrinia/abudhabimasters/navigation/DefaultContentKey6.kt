/*
 * Wraps defaultContentKey in a named singleton usable as (Any) -> Any.
 */
package com.pelrinia.abudhabimasters.navigation

import androidx.navigation3.runtime.defaultContentKey

object DefaultContentKey6 : (Any) -> Any by ::defaultContentKey
