/*
 * Plays a playlist of audio tracks from a bound, started service. onStartCommand stores the start
 * index, subject and start position from the intent. startPlayer then queries DBAdapterMain for
 * that subject's Sh_Flower rows, turns each row into a local .ogg file or, when the file is
 * missing, a remote .ogg URL, and hands the list to an ExoPlayer. It then builds a
 * PlayerNotificationManager on the main thread: FlowerDescriptionAdapter fills the notification
 * and ServiceNotificationListener moves the service in and out of the foreground. onDestroy
 * detaches the notification and releases the player.
 */
package app.obbefen.cal.ui.adab.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.DBAdapterMain
import app.obbefen.cal.ui.adab.db.Sh_Flower
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ExoPlayer_Service : Service() {
    /**
     * Null until startPlayer runs and again after onDestroy. onStartCommand builds a player only
     * while this is null, so a second start request during playback leaves the playlist unchanged.
     */
    var player: ExoPlayer? = null
    var notificationManager: PlayerNotificationManager? = null
    /**
     * The session token reaches the notification only if this is non-null when the main-thread
     * block in startPlayer runs.
     */
    var mediaSession: MediaSessionCompat? = null
    var descriptionAdapter: FlowerDescriptionAdapter? = null
    /**
     * Read by FlowerDescriptionAdapter.getCurrentLargeIcon, and while it is null that adapter
     * returns no large icon.
     */
    var largeIcon: Bitmap? = null
    /**
     * Start index into the playlist, taken from the "number" extra with default 0; a value of 3
     * starts at the fourth row returned for the subject.
     */
    var number: Int? = null
    /**
     * Start offset in milliseconds within the item at number.
     */
    var position: Long? = null
    /**
     * Subject passed to queryBySubject, and it must be non-null before startPlayer runs.
     */
    var model: String? = null

    val binder = LocalBinder()

    /**
     * Returned from onBind so that a client in the same process can reach this instance and its
     * player directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ExoPlayer_Service = this@ExoPlayer_Service
    }

    fun startPlayer(
        context: Context
    ) {
        // Seek back jumps 5 s and seek forward jumps 10 s.
        player = ExoPlayer.Builder(context)
            .setSeekBackIncrementMs(5000)
            .setSeekForwardIncrementMs(10000)
            .build()
        val databaseHelper = DBAdapterMain(this)
        databaseHelper.openDatabase()
        val flowers: java.util.ArrayList<Sh_Flower> =
            databaseHelper.queryBySubject(model!!)
        databaseHelper.close()
        val mediaItems = ArrayList<MediaItem>()
        // Rows map to media items one to one and in the same order, so a player item index is also
        // an index into flowers, which FlowerDescriptionAdapter relies on.
        for (flower in flowers) {
            // A downloaded copy is preferred over streaming; for imgAddress "a12" the path is
            // <dataDir>/files/a12.ogg.
            val path =
                context.applicationInfo.dataDir + "/files/" + flower!!.imgAddress + ".ogg"
            val file = File(path)
            if (file.exists()) {
                //file exists
                mediaItems.add(MediaItem.fromUri(file.toString()))
            } else {
                //file does not exist
                val url: String = "https://dl.media.example/file/shahname/ogg/" +
                        flower.imgAddress + ".ogg"
                mediaItems.add(MediaItem.fromUri(url))
            }
        }
        // number must be a valid index into mediaItems; number 2 with position 30000 starts the
        // third track 30 s in.
        player!!.setMediaItems(
            mediaItems,
            number!!,
            position!!
        )
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // Passing true lets the player manage audio focus, pausing or ducking when another app
        // takes it; the next line pauses playback when headphones are unplugged.
        player!!.setAudioAttributes(audioAttributes, true)
        player!!.setHandleAudioBecomingNoisy(true)
        player!!.play()
        player!!.prepare()
        player!!.playWhenReady = true
        // With repeat off, playback ends after the last item.
        player!!.repeatMode = Player.REPEAT_MODE_OFF
        // The task only posts to the main looper, and onStartCommand runs on the main thread, so
        // the notification is set up after startPlayer returns.
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())
        // the media notification is built on the main thread
        executor.execute {
            handler.post {
                // Inside the lambda, this still refers to the service.
                descriptionAdapter =
                    FlowerDescriptionAdapter(flowers, this, context)
                // ExoPlayer_Service_Single uses the same notification id 123 and the same channel.
                notificationManager =
                    PlayerNotificationManager.Builder(this, 123, "CHANNEL_ID")
                        .setChannelNameResourceId(R.string.audio_channel_name)
                        .setMediaDescriptionAdapter(descriptionAdapter!!)
                        .setNotificationListener(ServiceNotificationListener(this))
                        .setSmallIconResourceId(R.drawable.logo_mono)
                        .build()
                // Attaching the player makes the manager post and update the notification from
                // player state, which triggers ServiceNotificationListener.
                notificationManager!!.setPlayer(player)
                mediaSession?.let { notificationManager!!.setMediaSessionToken(it.sessionToken) }
                notificationManager!!.setUseNextAction(true)
                notificationManager!!.setUsePlayPauseActions(true)
            }
        }
        // shutdown lets the one queued task finish and then ends the thread.
        executor.shutdown()
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        super.onDestroy()
        // The player is detached from the notification before release; clearing the field lets a
        // later start request build a new player.
        notificationManager?.setPlayer(null)
        player?.release()
        player = null
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Extras are re-read on every "start_service". Any other action, including a null intent
        // on a sticky restart, stops the service.
        when (intent?.action) {
            "start_service" -> {
                number = intent.getIntExtra("number", 0)
                model = intent.getStringExtra("model")
                position = intent.getLongExtra("position", 0)
                if (player == null) {
                    startPlayer(this)
                }
            }
            "stop_service" -> {
                stopSelf()
            }
            else -> {
                stopSelf()
            }
        }
        return START_STICKY
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
