/*
 * A key function that ignores its argument and always returns null.
 */
package com.pelrinia.abudhabimasters.screens.challenge

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
