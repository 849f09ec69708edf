/*
 * Provides one composable content lambda per health-provider route type, each calling its
 * provider's screen with no arguments. Because the lambdas are properties of an object, each is
 * created once, and every read returns that same instance.
 */
package com.pelrinia.abudhabimasters.navigation

import androidx.compose.runtime.Composable
import com.pelrinia.abudhabimasters.navigation.route.FitbitRoute
import com.pelrinia.abudhabimasters.navigation.route.GarminRoute
import com.pelrinia.abudhabimasters.navigation.route.GoogleFitRoute
import com.pelrinia.abudhabimasters.navigation.route.HealthConnectRoute
import com.pelrinia.abudhabimasters.navigation.route.StravaRoute
import com.pelrinia.abudhabimasters.screens.FitbitScreen
import com.pelrinia.abudhabimasters.screens.GarminScreen
import com.pelrinia.abudhabimasters.screens.GoogleFitScreen
import com.pelrinia.abudhabimasters.screens.HealthConnectPermissionScreen
import com.pelrinia.abudhabimasters.screens.StravaScreen

// Shared composable content for each health-provider navigation entry; the route argument is not used.
internal object ComposableSingletonsNavigationManager {
  /**
   * Unlike the other four entries, this route opens HealthConnectPermissionScreen rather than a
   * screen named after the route itself.
   */
  val healthConnectLambda: @Composable (HealthConnectRoute) -> Unit = { entry ->
    HealthConnectPermissionScreen()
  }

  val googleFitLambda: @Composable (GoogleFitRoute) -> Unit = { entry ->
    GoogleFitScreen()
  }

  val fitbitLambda: @Composable (FitbitRoute) -> Unit = { entry ->
    FitbitScreen()
  }

  val stravaLambda: @Composable (StravaRoute) -> Unit = { entry ->
    StravaScreen()
  }

  val garminLambda: @Composable (GarminRoute) -> Unit = { entry ->
    GarminScreen()
  }
}
