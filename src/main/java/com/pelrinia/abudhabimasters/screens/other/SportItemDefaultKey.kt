/*
 * Content-type function that returns null for every item it receives.
 */
package com.pelrinia.abudhabimasters.screens.other

internal object SportItemDefaultKey : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = null
}
