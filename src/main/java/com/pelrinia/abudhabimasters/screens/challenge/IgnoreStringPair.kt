/*
 * A two-string callback that ignores both arguments and returns Unit.
 */
package com.pelrinia.abudhabimasters.screens.challenge

object IgnoreStringPair : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) = Unit
}
