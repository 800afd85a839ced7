package app.ui.text

import android.content.DialogInterface
import android.media.MediaPlayer

/**
 * Closing a sheet that plays audio (the Asma ul-Husna sheet with kind 0, the Shahada sheet with
 * kind 1) stops and releases its player.
 */
class PlayerCancelListener(val player: MediaPlayer, val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        // stop() throws IllegalStateException when the player is in a state that cannot stop. That
        // is ignored, so release() always runs. After release() the player cannot be used again.
        try {
            if (player.isPlaying) player.stop()
        } catch (_: IllegalStateException) {
        }
        player.release()
    }
}
