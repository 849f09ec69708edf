/*
 * Shared function that returns null for any argument.
 */
package com.pelrinia.abudhabimasters.screens.other

object NullItemKey:Function1<Any?,Any?>{
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
