/*
 * Supplies a two-string callback that ignores both arguments.
 */
package com.pelrinia.abudhabimasters.screens.other

internal object NoOpStringPairAction : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) = Unit
}
