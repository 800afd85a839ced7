/*
 * Shows a bottom-sheet player for one playlist, loaded from the database by the "model" argument.
 * A bound service plays the audio while a looping local MediaPlayer sound runs alongside it.
 * onCreateView reads the track index and position from the arguments or saved state, starts the
 * service with them and fills the views. onStart binds the service, and onServiceConnected calls
 * initializePlayer, which attaches the service's player to the control view and registers a
 * listener that drives the progress indicator, saveState and the looping sound. onDestroyView
 * saves track and position under model-prefixed keys, unbinds, cancels the sleep timer, asks the
 * service to stop and releases the looping sound.
 */
package app.obbefen.cal.ui.adab.album.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.db.DBAdapterMain
import app.obbefen.cal.ui.adab.db.Sh_Flower
import app.obbefen.cal.ui.adab.service.ExoPlayer_Service
import app.listeners.NoOpClickListener
import app.listeners.PlaylistItemClickListener
import app.listeners.PlayerControlsClickListener
import app.ui.dialog.ClickHandler
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class MusicPlayerFragment : BottomSheetDialogFragment() {

    /**
     * Looping sound created in onCreateView from the current track's paid value. Its volume is 0.8
     * or 0 depending on backgroundPlay, it follows playWhenReady through the player listener, and
     * it is released in onDestroyView.
     */
    lateinit var mediaPlayer: MediaPlayer

    /**
     * Assigned only in onServiceConnected; initializePlayer dereferences it only while bound is
     * true.
     */
    var service: ExoPlayer_Service? = null
    var bound: Boolean = false
    lateinit var serviceIntent: Intent
    lateinit var playerView: PlayerControlView
    lateinit var progressIndicator: CircularProgressIndicator
    lateinit var layout: View
    lateinit var coverView: ImageView
    lateinit var zoomCoverView: ImageView
    lateinit var cardCover: CardView
    lateinit var titleText: TextView
    lateinit var subtitleText: TextView
    /**
     * Used both as the playlist query subject and as the prefix of preference keys, e.g. model "a"
     * stores "a_contentPosition" and "a_currentTracks".
     */
    lateinit var model: String
    lateinit var playlist: ArrayList<Sh_Flower>

    /**
     * Index into playlist; onCreateView always overwrites it from arguments or saved state before
     * it is read.
     */
    var currentTrack: Int = 1
    var contentPosition = 0L

    /**
     * Loaded from the "backplayer" preference (default true); selects the mute icon and whether
     * the looping sound is audible.
     */
    var backgroundPlay = true
    var volume = 1.0f

    lateinit var prevButton: ImageView
    lateinit var nextButton: ImageView
    lateinit var textBtn: TextView
    lateinit var tafsirBtn: TextView
    lateinit var tabirBtn: TextView
    lateinit var speedButton: TextView
    lateinit var sleepButton: TextView
    lateinit var sleepTimeView: TextView
    lateinit var muteButton: ImageView
    /**
     * Null whenever no countdown is running; cancelSleepTimer cancels it and resets it to null.
     */
    var sleepTimer: SleepTimer? = null
    var imageUrl = ""

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            val binder = iBinder as ExoPlayer_Service.LocalBinder
            // bound must be true before initializePlayer runs, because that method does nothing
            // otherwise.
            service = binder.getService()
            bound = true
            initializePlayer()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only the flag is cleared; the service reference stays set.
            bound = false
        }
    }

    /**
     * Takes the player's current item index to refresh the title, store position and index under
     * the model-prefixed keys, and rewire the buttons for that item. Any exception, such as a null
     * player or an index past the playlist end, is printed and ignored, so nothing is stored in
     * that case.
     */
    fun saveState() {
        try {
            val player = playerView.player!!
            titleText.text = playlist[player.currentMediaItemIndex].title
            val edit = simplePrefs.getPrefs().edit()
            edit.putLong("${model}_contentPosition", player.contentPosition)
            edit.apply()
            simplePrefs.saveInt("${model}_currentTracks", player.currentMediaItemIndex)
            updateButtons(player.currentMediaItemIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Landscape shows the card cover and hides the plain one; portrait does the reverse.
     */
    fun updateCoverVisibility() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            coverView.visibility = View.GONE
            cardCover.visibility = View.VISIBLE
        } else {
            coverView.visibility = View.VISIBLE
            cardCover.visibility = View.GONE
        }
    }

    /**
     * Each of more, more2 and more3 decides one button: a non-empty value gets a
     * PlaylistItemClickListener with mode 0, 1 or 2 and full alpha, while null or empty gets a
     * NoOpClickListener and alpha 0.2. For example, a track with only more2 set leaves textBtn and
     * tabirBtn dimmed and inert. index must be a valid playlist position. Speed, sleep and mute
     * use PlayerControlsClickListener codes 0, 1 and 2; prev and next use 3 and 4 in
     * initializePlayer.
     */
    fun updateButtons(index: Int) {
        if (!playlist[index].more.isNullOrEmpty()) {
            textBtn.setOnClickListener(PlaylistItemClickListener(this, index, 0))
        } else {
            textBtn.setOnClickListener(NoOpClickListener())
        }
        if (!playlist[index].more.isNullOrEmpty()) {
            textBtn.alpha = 1.0f
        } else {
            textBtn.alpha = 0.2f
        }
        if (!playlist[index].more2.isNullOrEmpty()) {
            tafsirBtn.setOnClickListener(PlaylistItemClickListener(this, index, 1))
        } else {
            tafsirBtn.setOnClickListener(NoOpClickListener())
        }
        if (!playlist[index].more2.isNullOrEmpty()) {
            tafsirBtn.alpha = 1.0f
        } else {
            tafsirBtn.alpha = 0.2f
        }
        if (!playlist[index].more3.isNullOrEmpty()) {
            tabirBtn.setOnClickListener(PlaylistItemClickListener(this, index, 2))
        } else {
            tabirBtn.setOnClickListener(NoOpClickListener())
        }
        if (!playlist[index].more3.isNullOrEmpty()) {
            tabirBtn.alpha = 1.0f
        } else {
            tabirBtn.alpha = 0.2f
        }
        speedButton.setOnClickListener(PlayerControlsClickListener(this, 0))

        sleepButton.setOnClickListener(PlayerControlsClickListener(this, 1))
        if (backgroundPlay){
            muteButton.setImageResource(R.drawable.round_music_note_24)
        } else {
            muteButton.setImageResource(R.drawable.round_music_off_24)
        }

        muteButton.setOnClickListener(PlayerControlsClickListener(this, 2))
    }

    /**
     * Runs from onServiceConnected and from onStart. On a first start bound is still false, so
     * only the connection callback does the work.
     */
    fun initializePlayer() {
        if (bound) {
            val exoService = service!!
            if (exoService.player == null) {
                // The service is passed to its own startPlayer when it has no player yet.
                exoService.startPlayer(exoService)
            }
            val player = exoService.player
            playerView = layout.findViewById(R.id.playerView)
            // a later start while still bound finds the player attached and adds no second listener
            val attached = playerView.player === player
            playerView.player = player

            if (!attached) playerView.player!!.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    try {
                        // buffering shows the loading indicator, ready and idle store the playback state
                        if (state == Player.STATE_BUFFERING) {
                            progressIndicator.show()
                        } else {
                            progressIndicator.hide()
                        }
                        if (state == Player.STATE_READY) {
                            saveState()
                        }
                        if (state == Player.STATE_IDLE) {
                            saveState()
                        }
                    } catch (_: Exception) {
                    }
                }

                // Each track change saves the new index and position and refreshes the title and
                // buttons for it.
                override fun onTracksChanged(tracks: Tracks) {
                    try {
                        saveState()
                    } catch (_: Exception) {
                    }
                }

                // requireContext throws once the fragment is detached; the empty catch drops the
                // toast in that case.
                override fun onPlayerError(error: PlaybackException) {
                    try {
                        Toast.makeText(
                            requireContext(),
                            error.message.toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (_: Exception) {
                    }
                }

                // Keeps the looping sound in step with playback: it starts when playing is
                // requested and pauses otherwise. The catch also covers mediaPlayer being
                // uninitialized or released.
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    try {
                        if (playWhenReady) {
                            mediaPlayer.start()
                        } else {
                            mediaPlayer.pause()
                        }
                    } catch (_: Exception) {
                    }
                }
            })
            // Prev and next are wired only once a player exists.
            prevButton.setOnClickListener(PlayerControlsClickListener(this, 3))
            nextButton.setOnClickListener(PlayerControlsClickListener(this, 4))
        }
    }

    /**
     * Does nothing when no timer is set.
     */
    fun cancelSleepTimer() {
        // Cancel the existing timer if it's running
        if (sleepTimer != null) {
            sleepTimer?.cancel()
            sleepTimer = null
            sleepTimeView.visibility = View.INVISIBLE
        }
    }

    // Sleep timer class
    class SleepTimer(private val fragment: MusicPlayerFragment, millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {
        /**
         * Runs every 1000 ms. For example, 125000 ms left gives minutes 2 and seconds 125 − 120 =
         * 5, so the label ends in "2:5", with no zero padding.
         */
        override fun onTick(millisUntilFinished: Long) {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished).toString()
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            )
            fragment.sleepTimeView.text = "تایمر خواب    $minutes:$seconds"
        }

        /**
         * Clearing playWhenReady pauses playback, and through the listener it also pauses the
         * looping sound. The label is hidden only when a player is attached.
         */
        override fun onFinish() {
            try {
                val player = fragment.playerView.player
                if (player != null) {
                    player.playWhenReady = false
                    fragment.sleepTimeView.visibility = View.INVISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reapplies the cover choice when the orientation changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateCoverVisibility()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = inflater.inflate(R.layout.fragment_music_palyer, container, false)
        playerView = layout.findViewById(R.id.playerView)
        progressIndicator = layout.findViewById(R.id.circularProgressIndicator)
        prevButton = layout.findViewById(R.id.exo_prev)
        nextButton = layout.findViewById(R.id.exo_next)
        titleText = layout.findViewById(R.id.txt1)
        subtitleText = layout.findViewById(R.id.txt2)
        coverView = layout.findViewById(R.id.cover)
        zoomCoverView = layout.findViewById(R.id.coverz)
        cardCover = layout.findViewById(R.id.card_cover)
        speedButton = layout.findViewById(R.id.btn_speed)
        textBtn = layout.findViewById(R.id.text_btn)
        tafsirBtn = layout.findViewById(R.id.tafsir_btn)
        tabirBtn = layout.findViewById(R.id.tabir_btn)
        sleepTimeView = layout.findViewById(R.id.sleep_time)
        sleepButton = layout.findViewById(R.id.btn_sleep)
        muteButton = layout.findViewById(R.id.btn_mute)

        // On first creation the track comes from the "number" argument; on recreation it comes
        // from the value stored by onSaveInstanceState. A missing arguments bundle makes !! throw.
        if (savedInstanceState == null) {
            currentTrack = arguments?.getInt("number", 0)!!
        } else {
            currentTrack = savedInstanceState.getInt("currentTracks", 0)
        }

        if (savedInstanceState == null) {
            contentPosition = arguments?.getLong("position", 0)!!
        } else {
            contentPosition = savedInstanceState.getLong("contentPosition", 0)
        }

        // A missing "model" argument turns into the text "null" through toString().
        model = arguments?.getString("model").toString()

        backgroundPlay = simplePrefs.getBoolean("backplayer", true)

        // The database is opened, queried and closed before any playlist access; the result must
        // contain currentTrack, or the title lookup below throws.
        val database = DBAdapterMain(requireContext())
        database.openDatabase()
        playlist = database.queryBySubject(model)
        database.close()

        // This intent carries track, model and position with the "start_service" action, and
        // onStart reuses it for binding.
        serviceIntent = Intent(requireActivity(), ExoPlayer_Service::class.java)
        serviceIntent.putExtra("number", currentTrack)
        serviceIntent.putExtra("model", model)
        serviceIntent.putExtra("position", contentPosition)
        serviceIntent.action = "start_service"

        // Stopping first ends any running, unbound instance, so the following start begins it
        // again with these extras.
        requireActivity().stopService(serviceIntent)
        requireActivity().startService(serviceIntent)

        titleText.text = playlist[currentTrack].title
        subtitleText.text = playlist[currentTrack].content
        sleepTimeView.text = ""

        // The looping sound is picked by the track's paid value, and any value outside 1 to 9
        // falls back to R.raw.z0.
        mediaPlayer = when (playlist[currentTrack].paid) {
            1 -> MediaPlayer.create(requireContext(), R.raw.z0)
            2 -> MediaPlayer.create(requireContext(), R.raw.z2)
            3 -> MediaPlayer.create(requireContext(), R.raw.z2)
            4 -> MediaPlayer.create(requireContext(), R.raw.z1)
            5 -> MediaPlayer.create(requireContext(), R.raw.z2)
            6 -> MediaPlayer.create(requireContext(), R.raw.z2)
            7 -> MediaPlayer.create(requireContext(), R.raw.z0)
            8 -> MediaPlayer.create(requireContext(), R.raw.z2)
            9 -> MediaPlayer.create(requireContext(), R.raw.z2)
            else -> MediaPlayer.create(requireContext(), R.raw.z0)
        }

        // The sound always starts here, whatever the player state; when backgroundPlay is off it
        // runs at volume 0 rather than staying stopped.
        mediaPlayer.isLooping = true
        mediaPlayer.start()
        if (backgroundPlay){
            mediaPlayer.setVolume(0.8f,0.8f)
        } else {
            mediaPlayer.setVolume(0f,0f)
        }

        updateButtons(currentTrack)
        updateCoverVisibility()

        // Selecting the title lets it scroll as a marquee when the layout asks for that.
        titleText.isSelected = true

        return layout
    }

    /**
     * Applies the music bottom-sheet style to the dialog.
     */
    override fun getTheme(): Int {
        return R.style.MusicBottomSheetDialogTheme
    }

    /**
     * Track and position are saved while the player is still reachable, before unbinding and
     * stopping the service. A null player makes !! throw, and the empty catch then skips the save.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            val edit = simplePrefs.getPrefs().edit()
            edit.putLong("${model}_contentPosition", playerView.player!!.contentPosition)
            edit.apply()
            simplePrefs.saveInt("${model}_currentTracks", playerView.player!!.currentMediaItemIndex)
        } catch (_: Exception) {
        }
        // Relies on the bind made in onStart.
        requireActivity().unbindService(connection)
        bound = false

        cancelSleepTimer()
        try {
            val intent = Intent(requireActivity(), ExoPlayer_Service::class.java)
            // The stop request is sent through startService with the "stop_service" action rather
            // than through stopService.
            intent.action = "stop_service"
            requireActivity().startService(intent)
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
     * If the player is null, !! throws and nothing is stored, so on recreation onCreateView falls
     * back to track 0 and position 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            outState.putLong("contentPosition", playerView.player!!.contentPosition)
            outState.putInt("currentTracks", playerView.player!!.currentMediaItemIndex)
        } catch (_: Exception) {
        }
    }

    /**
     * bindService connects asynchronously, so initializePlayer here acts only when a binding from
     * an earlier start is still live.
     */
    override fun onStart() {
        super.onStart()
        requireActivity().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
        initializePlayer()
        // The same fixed cover image is used for every track.
        imageUrl = "https://cdn.example/file/shahname/pic/p2.jpg"

        try {
            // The image is loaded into both cover views because only one of them is visible at a
            // time, depending on orientation.
            Glide.with(requireContext())
                .load(imageUrl)
                .centerCrop()
                .into(coverView)
            Glide.with(requireContext())
                .load(imageUrl)
                .centerCrop()
                .into(zoomCoverView)
        } catch (_: Exception) {
        }
    }

    companion object {
        /**
         * Shows a bottom sheet holding message with a share button whose ClickHandler receives
         * code 15, the message and the context. !! throws if the layout lacks either view id.
         */
        fun showShareDialog(context: Context, message: String) {
            val dialog = BottomSheetDialog(context)
            dialog.setContentView(R.layout.bottom_card_name)
            val share = dialog.findViewById<MaterialButton>(R.id.sharebtn)
            val txt = dialog.findViewById<TextView>(R.id.text)
            txt!!.text = message
            share!!.setOnClickListener(ClickHandler(15, message, context))
            dialog.show()
        }
    }
}
