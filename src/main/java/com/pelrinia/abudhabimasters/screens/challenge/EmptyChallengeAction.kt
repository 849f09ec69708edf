/*
 * A no-argument callback that does nothing and returns Unit.
 */
package com.pelrinia.abudhabimasters.screens.challenge

object EmptyChallengeAction : () -> Unit {
    override fun invoke() = Unit
}
