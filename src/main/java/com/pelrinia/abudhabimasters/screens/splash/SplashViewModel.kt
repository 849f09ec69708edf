/*
 * Plays a splash video and reports its progress to the UI. prepareRawMedia builds one ExoPlayer on
 * the first call, registers this view model as its listener and loads a bundled raw resource. The
 * listener callbacks turn player events into four state flows for the UI to observe. The player
 * lives until onCleared releases it.
 */
package com.pelrinia.abudhabimasters.screens.splash

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class SplashViewModel @Inject constructor(

) : ViewModel(), Player.Listener {

    /* ---------- ExoPlayer instance ---------- */
    var player: ExoPlayer? = null

    /* ---------- Compose‑observable state ---------- */
    private val _isPlaying      = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _isBuffering    = MutableStateFlow(false)
    val isBuffering: StateFlow<Boolean> = _isBuffering

    private val _errorMessage   = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _isPlayEnd   = MutableStateFlow(false)
    val isPlayEnd: StateFlow<Boolean> = _isPlayEnd

    /* ---------- Media preparation ---------- */
    fun prepareRawMedia(context: Context, resId: Int, autoplay: Boolean = true) {
        // The player is built only once, so later calls skip this block and only swap the media
        // item on the existing instance; the listener is therefore never added twice.
        if (player == null) {
            player = ExoPlayer.Builder(context).build().apply {
                addListener(this@SplashViewModel)
            }
        }

        // Points at a bundled raw resource through the android.resource scheme, using the app's
        // own package name.
        val item = MediaItem.fromUri("android.resource://${context.packageName}/$resId")
        player?.setMediaItem(item)
        player?.prepare()
        if (autoplay) player?.play()
    }

    /* ---------- Player.Listener overrides ---------- */
    override fun onPlayerError(error: PlaybackException) {
        // Four known error codes get fixed text and every other code falls back to a generic
        // message; playback is also marked as stopped.
        _errorMessage.value = when (error.errorCode) {
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW ->
                "Behind live window"
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ->
                "Decoder init failed"
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ->
                "Network connection failed"
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND ->
                "File not found"
            else -> "Unknown playback error"
        }
        _isPlaying.value = false
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> _isBuffering.value = true
            Player.STATE_READY     -> _isBuffering.value = false
            // Idle counts as finished too, which includes the idle state the player enters after
            // an error; nothing here sets isPlayEnd back to false.
            Player.STATE_IDLE,
            Player.STATE_ENDED     -> { _isPlaying.value = false
                _isPlayEnd.value = true
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        _isPlaying.value = isPlaying
    }

    /* ---------- Cleanup ---------- */
    override fun onCleared() {
        // Detaching before release keeps callbacks from reaching a cleared view model, and nulling
        // the field stops later calls from using the released player.
        player?.removeListener(this)
        player?.release()
        player = null
        super.onCleared()
    }
}
