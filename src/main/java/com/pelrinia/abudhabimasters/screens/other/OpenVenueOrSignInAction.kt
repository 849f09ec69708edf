/*
 * Opens a venue's details for signed-in users; otherwise resets navigation to the sign-in screen.
 */
package com.pelrinia.abudhabimasters.screens.other

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.VenueDaum
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.navigation.route.VenueDetailsRoute

class OpenVenueOrSignInAction(
    private val navBackStack: NavBackStack<NavKey>,
    private val venueItem: VenueDaum,
):Function0<Unit>{
    override fun invoke() {
        // The sign-in flag is read each time the action runs, not when it is built.
        if (PrefManager.getBoolean("isSignedIn")) {

            navBackStack.add(
                VenueDetailsRoute(venueItem.id),
            )
        } else {
            // Clearing first leaves sign-in as the only entry, so no earlier screen stays on the
            // stack.
            navBackStack.clear()
            navBackStack.add(
                SignInRoute,
            )

        }
    }
}
