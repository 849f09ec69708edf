/*
 * Stateless screen: it keeps no state of its own and only appends keys to the back stack the
 * caller passes in, so the navigation host that owns that stack decides what is shown. Each pushed
 * tracker screen sits on top of this one, and popping it returns here. The five buttons share one
 * pattern, a click lambda that adds a single route key, so adding a tracker means importing its
 * route and adding one more button.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.navigation.route.FitbitRoute
import com.pelrinia.abudhabimasters.navigation.route.GarminRoute
import com.pelrinia.abudhabimasters.navigation.route.GoogleFitRoute
import com.pelrinia.abudhabimasters.navigation.route.HealthConnectRoute
import com.pelrinia.abudhabimasters.navigation.route.StravaRoute

/**
 * Chooser for the tracker screens: each button pushes that tracker's screen.
 */
@Composable
fun MainScreen(backStack: NavBackStack<NavKey>) {
    // spacedBy with CenterVertically keeps 16dp between buttons and centres the whole group
    // vertically when it is shorter than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // add appends to the stack; the routes are data objects, so two quick taps push the same
        // key twice and need two back presses to return.
        Button(onClick = { backStack.add(GoogleFitRoute) }) {
            Text(text = "Google Fit")
        }
        Button(onClick = { backStack.add(HealthConnectRoute) }) {
            Text(text = "Health Connect")
        }
        Button(onClick = { backStack.add(FitbitRoute) }) {
            Text(text = "Fitbit")
        }
        Button(onClick = { backStack.add(StravaRoute) }) {
            Text(text = "strava")
        }
        Button(onClick = { backStack.add(GarminRoute) }) {
            Text(text = "Garmin")
        }
    }
}
