/*
 * Plays a full-screen splash video and, once it ends, replaces the whole back stack with either
 * the home or the sign-in route. A Hilt-provided SplashViewModel owns the player and exposes
 * playback flags as state flows. This composable collects those flags, starts preparing the raw
 * video once, and reacts when the end flag turns true. The choice of route comes from the stored
 * isSignedIn preference, read at the moment playback ends.
 */
package com.pelrinia.abudhabimasters.screens.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.exoplayer.ExoPlayerView
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme

@Composable
fun SplashScreen(
    innerPadding: PaddingValues,
    navBackStack: NavBackStack<NavKey>
) {
    val viewModel = hiltViewModel<SplashViewModel>()

    val isPlaying by viewModel.isPlaying.collectAsState()
    val isBuffering by viewModel.isBuffering.collectAsState()
    val error by viewModel.errorMessage.collectAsState()

    val scope = rememberCoroutineScope()
    val isPlayEnd by viewModel.isPlayEnd.collectAsState()
    val layoutDirection = LocalLayoutDirection.current
    val context = LocalContext.current

    // Once the splash video has finished, route to home or sign-in
    LaunchedEffect(isPlayEnd) {
        // The effect also runs on first composition, when isPlayEnd is still false, so this guard
        // stops that first run from navigating.
        if (isPlayEnd) {
            // Clearing before adding leaves the chosen route as the only entry, so the splash
            // screen is not kept beneath it.
            navBackStack.clear()
            if (PrefManager.getBoolean("isSignedIn")){
                navBackStack.add(HomeRoute)
            }else{
                navBackStack.add(SignInRoute)
            }
        }
    }

    val splashVideo = R.raw.splash_video


    LaunchedEffect(Unit) {
        // Keyed on Unit, so preparation starts once when the screen enters composition, not again
        // on each recomposition driven by the collected flags.
        viewModel.prepareRawMedia(context, splashVideo, true,)
    }

    AbuDhabiMastersTheme {
        ConstraintLayout(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)) {
            // Reading the buffering state keeps this content subscribed to it
            isBuffering
            val (videoRef) = createRefs()
            // The video view is composed only after the view model has created a player; until
            // then only the white background shows.
            viewModel.player?.let { it1 ->
                ExoPlayerView(
                    exoPlayerViewModel = viewModel,
                    modifier = Modifier
                        .fillMaxSize()
                        .aspectRatio(16 / 9F)
                        .constrainAs(videoRef) {
                            // Linking all four edges to the parent centres the 16:9 view inside
                            // the screen-filling layout.
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                )
            }

        }
    }
}
