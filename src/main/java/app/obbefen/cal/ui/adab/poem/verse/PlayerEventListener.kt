/*
 * Relays ExoPlayer callbacks to MusicPlayerFragmentSingle. Playback errors appear as a short
 * toast, play and pause are mirrored onto the fragment's background clip, and the progress spinner
 * is shown only while buffering. Every handler swallows exceptions, so callbacks arriving after
 * the fragment's views or clip are gone have no visible effect.
 */
package app.obbefen.cal.ui.adab.poem.verse

import android.widget.Toast

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks

class PlayerEventListener(private val fragment: MusicPlayerFragmentSingle) :
    Player.Listener {


    override fun onTracksChanged(tracks: Tracks) {
        try {
        } catch (_: Exception) {
        }
    }


    /**
     * requireContext throws once the fragment is detached, and the catch absorbs that.
     */
    override fun onPlayerError(error: PlaybackException) {
        try {
            Toast.makeText(
                fragment.requireContext(),
                error.message.toString(),
                Toast.LENGTH_SHORT
            ).show()
        } catch (_: Exception) {
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        try {
            // playWhenReady can be true while still buffering, so the clip may start before the
            // track is audible.
            if (playWhenReady) {
                fragment.mediaPlayer.start()
            } else {
                fragment.mediaPlayer.pause()
            }
        } catch (_: Exception) {
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        try {
            // Every other state, including idle and ended, hides the spinner.
            if (state == Player.STATE_BUFFERING) {
                fragment.progressIndicator.show()
            } else {
                fragment.progressIndicator.hide()
            }
            if (state == Player.STATE_READY) {
            }
            if (state == Player.STATE_IDLE) {
            }
        } catch (_: Exception) {
        }
    }
}
