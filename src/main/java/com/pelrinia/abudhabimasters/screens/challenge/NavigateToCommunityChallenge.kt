/*
 * Opens challenge detail by pushing a ChallengeDetailRoute built from the item's communityId, not
 * its id, onto the back stack.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum
import com.pelrinia.abudhabimasters.navigation.route.ChallengeDetailRoute

class NavigateToCommunityChallenge(
    private val navBackStack: NavBackStack<NavKey>,
    private val item: CommunityDaum,
) : () -> Unit {
    override fun invoke() {
        // Every call appends one more entry, so two calls leave two routes.
        navBackStack.add(ChallengeDetailRoute(item.communityId))
    }
}
