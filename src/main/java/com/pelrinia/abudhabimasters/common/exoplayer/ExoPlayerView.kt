package com.pelrinia.abudhabimasters.common.exoplayer

import android.view.TextureView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.pelrinia.abudhabimasters.screens.splash.SplashViewModel

/**
 * Draws the view model's player into a TextureView; the player is detached from the view when the
 * composable leaves the composition.
 */
@Composable
fun ExoPlayerView(
    exoPlayerViewModel: SplashViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val textureView = remember { TextureView(context) }
    val player = exoPlayerViewModel.player

    DisposableEffect(player, textureView) {
        player?.setVideoTextureView(textureView)
        onDispose {
            player?.clearVideoTextureView(textureView)
        }
    }

    AndroidView(
        factory = { textureView },
        modifier = modifier
    )
}
