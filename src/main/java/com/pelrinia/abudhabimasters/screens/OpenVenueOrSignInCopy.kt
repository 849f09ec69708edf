/*
 * Has the same body as OpenVenueOrSignIn: venue details for a signed-in user, otherwise a back
 * stack holding only the sign-in route.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.VenueList
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.navigation.route.VenueDetailsRoute

internal class OpenVenueOrSignInCopy(
    private val navBackStack: NavBackStack<NavKey>,
    private val venueItem: VenueList,
) : () -> Unit {

    override fun invoke() {
        // The details route uses venueId.id, the nested venue's id, rather than the list item's
        // id.
        if (PrefManager.getBoolean("isSignedIn")) {
            navBackStack += VenueDetailsRoute(venueItem.venueId.id)
        } else {
            // Navigate to Sign-In if not logged in
            navBackStack.clear()
            navBackStack += SignInRoute
        }

    }

}
