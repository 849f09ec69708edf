/*
 * Opens the challenge detail screen for this item by pushing a ChallengeDetailRoute built from
 * item.id onto the navigation back stack.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum
import com.pelrinia.abudhabimasters.navigation.route.ChallengeDetailRoute

class NavigateToChallengeById(
    private val navBackStack: NavBackStack<NavKey>,
    private val item: CommunityDaum,
) : () -> Unit {
    override fun invoke() {
        // Each invocation appends a new entry, so two taps push the same route twice.
        navBackStack.add(ChallengeDetailRoute(item.id))
    }
}
