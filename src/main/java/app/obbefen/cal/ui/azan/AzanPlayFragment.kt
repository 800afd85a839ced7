/*
 * Shows a bottom sheet that plays an azan audio clip picked by a model number, along with a title,
 * a picture and playback controls. onCreate reads the title and model from the arguments.
 * onCreateView builds an ExoPlayer, attaches it to the control view and starts loading the clip,
 * and onDestroy releases that player.
 */
package app.obbefen.cal.ui.azan

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.obbefen.cal.R
import app.obbefen.cal.ui.azan.fanction.func_azan

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AzanPlayFragment : BottomSheetDialogFragment() {

    private lateinit var playerView: PlayerControlView
    private lateinit var exoPlayer: ExoPlayer
    private var title: String = ""
    /**
     * Model number passed to func_azan.getAzanUri to choose the clip; it stays 3 when no arguments
     * were set or they hold no model.
     */
    private var model: Int = 3


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let {
            title = it.getString("title", "")
            model = it.getInt("model", 3)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_azan_play, container, false)

        playerView = view.findViewById(R.id.playerView)
        view.findViewById<TextView>(R.id.title_txt).text = title

        // A failed picture load is caught here, so the sheet still opens and the audio still
        // plays.
        try {
            Glide.with(requireActivity())
                    .load(Uri.parse("file:///android_asset/pic/wall.jpg"))
                    .into(view.findViewById<ImageView>(R.id.azan_pic))
        } catch (e: Exception) {
        }

        // Initialize ExoPlayer
        exoPlayer = ExoPlayer.Builder(requireActivity()).build()
        playerView.player = exoPlayer
        exoPlayer.playWhenReady = true // Set playWhenReady to true to start playback automatically

        // Prepare the media source
        val mi = MediaItem.fromUri(func_azan.getAzanUri(model, requireContext()))
        exoPlayer.setMediaItem(mi)
        val audioAttributes = AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build()
        // Passing true lets the player manage audio focus itself instead of the fragment
        // requesting or abandoning it.
        exoPlayer.setAudioAttributes(audioAttributes, true)
        exoPlayer.shuffleModeEnabled = false
        // play() only sets playWhenReady, so nothing sounds until prepare() below loads the item;
        // because playWhenReady is already true, playback then starts on its own.
        exoPlayer.play()

        // Prepare the player
        exoPlayer.prepare()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player built in onCreateView together with its resources; the player must not
        // be used after this call.
        exoPlayer.release()
    }

}
