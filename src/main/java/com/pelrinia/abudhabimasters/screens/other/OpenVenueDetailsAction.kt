/*
 * No-argument action that opens a venue's details screen by pushing a route built from the venue
 * id onto the navigation back stack.
 */
package com.pelrinia.abudhabimasters.screens.other

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.datamodels.VenueDaum
import com.pelrinia.abudhabimasters.navigation.route.VenueDetailsRoute

class OpenVenueDetailsAction(
    private val navBackStack: NavBackStack<NavKey>,
    private val venueItem: VenueDaum,
):Function0<Unit>{
    override fun invoke() {
      navBackStack.add(
          VenueDetailsRoute(venueItem.id),
      )
    }
}
