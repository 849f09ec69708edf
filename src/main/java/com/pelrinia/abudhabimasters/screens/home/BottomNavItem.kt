/*
 * Describes the bottom navigation entries as a closed set: each singleton object carries the
 * navigation key to open, a drawable icon and a string resource for its label, so callers can
 * match or iterate over exactly these four.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.annotation.StringRes
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.navigation.route.ProfileRoute
import com.pelrinia.abudhabimasters.navigation.route.SportRoute
import com.pelrinia.abudhabimasters.navigation.route.VenueRoute

sealed class BottomNavItem(val route: NavKey, val icon: Int, @StringRes val labelResId: Int) {
    object Home :
        BottomNavItem(route = HomeRoute, icon = R.drawable.ic_home, labelResId = R.string.home)

    /**
     * Labelled with the dashboard string while routing to the profile key.
     */
    object Profile :
        BottomNavItem(
            route = ProfileRoute,
            icon = R.drawable.ic_profile_home,
            labelResId = R.string.dashboard
        )

    object Sports :
        BottomNavItem(route = SportRoute, icon = R.drawable.ic_sports_home, labelResId = R.string.sports)

    object Venues :
        BottomNavItem(route = VenueRoute, icon = R.drawable.ic_venue_home, labelResId = R.string.venues)
}
