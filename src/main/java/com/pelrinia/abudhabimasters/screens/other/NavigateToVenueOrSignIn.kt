/*
 * Picks where a venue tap leads from the stored "isSignedIn" flag: signed-in users get the venue's
 * detail route pushed on top of the current stack.
 */
package com.pelrinia.abudhabimasters.screens.other

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.VenueDaum
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.navigation.route.VenueDetailsRoute

private class NavigateToVenueOrSignIn(
    private val navBackStack: NavBackStack<NavKey>,
    private val venueItem: VenueDaum
) : () -> Unit {
    override fun invoke() {
        // The flag is read on every call, so a sign-in change takes effect on the next tap.
        if (PrefManager.getBoolean("isSignedIn")) {
            navBackStack.add(VenueDetailsRoute(venueItem.id))
        } else {
            // Signed-out users are sent to sign-in with a fresh back stack
            navBackStack.clear()
            navBackStack.add(SignInRoute)
        }
    }
}
