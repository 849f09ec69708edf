/*
 * A click handler that pushes a venue details route keyed by the list item's own id, not
 * venueId.id as OpenVenueOrSignIn uses.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.datamodels.VenueList
import com.pelrinia.abudhabimasters.navigation.route.VenueDetailsRoute

internal class OpenVenueDetails(
    private val navBackStack: NavBackStack<NavKey>,
    private val venueItem: VenueList,
) : () -> Unit {

    override fun invoke() {
        navBackStack += VenueDetailsRoute(venueItem.id)
    }

}
