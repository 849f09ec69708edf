package com.pelrinia.abudhabimasters

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrinia.abudhabimasters.navigation.NavigationManager
import com.pelrinia.abudhabimasters.navigation.route.SplashRoute

/**
 * The app's root: a Scaffold hosting the navigation, which starts at the splash.
 */
@Composable
fun MainScreen() {
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        NavigationManager(innerPadding, SplashRoute)
    }
}
