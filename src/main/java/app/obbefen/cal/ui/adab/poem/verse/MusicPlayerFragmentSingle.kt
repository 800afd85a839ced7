/*
 * Shows a bottom-sheet player for a single track and keeps a looping background clip alongside it.
 * onCreateView reads the title, content and link arguments, restarts ExoPlayer_Service_Single with
 * them, wires the controls and starts the clip. onStart binds the service, and the connection
 * callback calls initializePlayer, which attaches the service's ExoPlayer to the control view and
 * registers a PlayerEventListener. onDestroyView unbinds, cancels any sleep timer, sends
 * stop_service and releases the clip. PlayerEventListener and SleepCountDownTimer reach back into
 * this fragment's public fields, above all mediaPlayer, progressIndicator, playerView and
 * sleepTimeView.
 */
package app.obbefen.cal.ui.adab.poem.verse

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.service.ExoPlayer_Service_Single

import app.verse.listeners.MusicPlayerClickListener

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.progressindicator.CircularProgressIndicator

import java.util.concurrent.ExecutionException

class MusicPlayerFragmentSingle : BottomSheetDialogFragment() {

    /**
     * Set true only once the binding completes, and false on disconnect or destroy;
     * initializePlayer does nothing while it is false.
     */
    var bound: Boolean = false
    lateinit var playerView: PlayerControlView
    lateinit var progressIndicator: CircularProgressIndicator
    lateinit var layout: View
    lateinit var nextButton: ImageView
    lateinit var prevButton: ImageView
    lateinit var serviceIntent: Intent
    var title: String = ""
    var content: String = ""
    var link: String = ""
    /**
     * Assigned only in onServiceConnected, so it may be read only behind the bound check.
     */
    lateinit var service: ExoPlayer_Service_Single
    /**
     * Defaults to false, so a new fragment starts the background clip at volume 0.
     */
    var backgroundPlay: Boolean = false


    /**
     * PlayerEventListener starts and pauses this clip whenever the ExoPlayer's playWhenReady
     * changes.
     */
    lateinit var mediaPlayer: MediaPlayer

    var imageUrl: String = ""
    lateinit var cover: ImageView
    lateinit var cardCover: CardView
    lateinit var secondaryCover: ImageView
    lateinit var titleView: TextView
    lateinit var contentView: TextView
    var speed: Float = 1.0f
    lateinit var speedButton: TextView
    lateinit var speedLabel: TextView
    lateinit var sleepButton: TextView
    lateinit var muteButton: ImageView
    lateinit var sleepTimeView: TextView
    /**
     * Null means no countdown is running; cancelSleepTimer relies on this.
     */
    var timer: SleepCountDownTimer? = null

    val connection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            // The cast throws ClassCastException if the service's onBind returns any other binder
            // type.
            val localBinder: ExoPlayer_Service_Single.LocalBinder = binder as ExoPlayer_Service_Single.LocalBinder
            service = localBinder.getService()
            bound = true
            // bindService reports back asynchronously, so the call in onStart runs too early on
            // first start, and this call does the real attach.
            initializePlayer()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            bound = false
        }
    }

    /**
     * Exactly one cover is visible: the plain cover in portrait, the card cover in landscape.
     */
    fun updateCoverVisibility() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cover.visibility = View.GONE
            cardCover.visibility = View.VISIBLE
        } else {
            cover.visibility = View.VISIBLE
            cardCover.visibility = View.GONE
        }
    }

    fun initializePlayer() {
        if (bound) {
            // The service's player is created lazily the first time a bound fragment needs it.
            if (service.player == null) {
                service.startPlayer(service)
            }
            val player: ExoPlayer? = service.player

            playerView = layout.findViewById(R.id.playerView)
            playerView.player = player

            playerView.player!!.addListener(PlayerEventListener(this))
            prevButton.setOnClickListener(MusicPlayerClickListener(this, 0))
            nextButton.setOnClickListener(MusicPlayerClickListener(this, 1))
        }
    }

    /**
     * Does nothing when no timer exists, so it is safe to call from onDestroyView unconditionally.
     */
    fun cancelSleepTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
            sleepTimeView.visibility = View.INVISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateCoverVisibility()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = inflater.inflate(R.layout.fragment_music_palyer_single, container, false)
        playerView = layout.findViewById(R.id.playerView)
        progressIndicator = layout.findViewById(R.id.circularProgressIndicator)
        prevButton = layout.findViewById(R.id.exo_prev)
        nextButton = layout.findViewById(R.id.exo_next)
        titleView = layout.findViewById(R.id.txt1)
        contentView = layout.findViewById(R.id.txt2)
        cover = layout.findViewById(R.id.cover)
        secondaryCover = layout.findViewById(R.id.coverz)
        cardCover = layout.findViewById(R.id.card_cover)
        speedButton = layout.findViewById(R.id.btn_speed)
        speedLabel = layout.findViewById(R.id.text_btn)
        sleepTimeView = layout.findViewById(R.id.sleep_time)
        sleepButton = layout.findViewById(R.id.btn_sleep)

        muteButton = layout.findViewById(R.id.btn_mute)


        // Read the arguments passed to the fragment
        title = arguments?.getString("title").toString()
        // A missing argument or null bundle turns into the text "null", not an empty string,
        // because toString is called on a nullable value.
        content = arguments?.getString("content").toString()
        link = arguments?.getString("link").toString()

        // Restart the ExoPlayer_Service_Single with the new track
        serviceIntent = Intent(requireActivity(), ExoPlayer_Service_Single::class.java)
        serviceIntent.putExtra("title", title)
        serviceIntent.putExtra("content", content)
        serviceIntent.putExtra("link", link)
        serviceIntent.action = "start_service"
        // With no client bound yet, the stop destroys any running instance, so the start reaches a
        // new instance with this track's extras.
        requireActivity().stopService(serviceIntent)
        requireActivity().startService(serviceIntent)

        titleView.text = title
        contentView.text = content
        sleepTimeView.text = ""
        // Selection is what lets a marquee-ellipsized title scroll.
        titleView.isSelected = true

        // Each control shares one listener class told apart by an integer code; codes 0 and 1 are
        // attached only after binding, in initializePlayer.
        speedButton.setOnClickListener(MusicPlayerClickListener(this, 2))
        sleepButton.setOnClickListener(MusicPlayerClickListener(this, 3))
        // backgroundPlay true shows the note icon and sets volume 0.6, false shows the off icon
        // and volume 0. The flag means the background clip is audible.
        muteButton.setImageResource(if (backgroundPlay) R.drawable.round_music_note_24 else R.drawable.round_music_off_24)
        muteButton.setOnClickListener(MusicPlayerClickListener(this, 4))
        speedLabel.setOnClickListener(MusicPlayerClickListener(this, 5))

        // MediaPlayer.create returns an already prepared player, so start can follow at once.
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.z2)
        mediaPlayer.isLooping = true
        mediaPlayer.start()
        if (backgroundPlay)
            mediaPlayer.setVolume(0.6f, 0.6f)
        else
            mediaPlayer.setVolume(0.0f, 0.0f)
        updateCoverVisibility()
        return layout
    }

    override fun getTheme(): Int {
        return R.style.MusicBottomSheetDialogTheme
    }

    /**
     * Releasing the clip last means any later PlayerEventListener call on it throws inside that
     * listener's own catch.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().unbindService(connection)
        bound = false
        cancelSleepTimer()
        try {
            val serviceIntent = Intent(requireActivity(), ExoPlayer_Service_Single::class.java)
            serviceIntent.action = "stop_service"
            requireActivity().startService(serviceIntent)
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        try {
            mediaPlayer.release()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
    }

    /**
     * super runs first so the base state is kept even when no player is attached and the !! throws
     * into the empty catch.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            outState.putLong("contentPosition", playerView.player!!.contentPosition)
            outState.putInt("currentTracks", playerView.player!!.currentMediaItemIndex)
        } catch (_: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()

        // serviceIntent is built in onCreateView, which runs before onStart; BIND_AUTO_CREATE
        // creates the service if it is not running.
        requireActivity().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)

        initializePlayer()

        imageUrl = "https://dl.example/file/shahname/pic/podcast.jpg"
        // The same image goes into both covers so either orientation shows it; the catch covers
        // only errors raised while setting up the requests.
        try {
            Glide.with(requireContext())
                .load(imageUrl)
                .centerCrop()
                .into(cover)

            Glide.with(requireContext())
                .load(imageUrl)
                .centerCrop()
                .into(secondaryCover)
        } catch (_: Exception) {
        }
    }
}
