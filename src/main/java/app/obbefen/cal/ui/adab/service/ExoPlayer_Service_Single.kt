/*
 * Plays a single audio clip from a bound, started service. onStartCommand stores title, content
 * and link from the intent. startPlayer plays the local copy under files/voice when it exists, or
 * else streams link, and loops the clip. SingleDescriptionAdapter fills the notification, which is
 * built on the main thread, from title and content, and SingleNotificationListener moves the
 * service in and out of the foreground. onDestroy detaches the notification and releases the
 * player.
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
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import java.io.File
import java.net.URI
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ExoPlayer_Service_Single : Service() {
    /**
     * A new "start_service" while a player exists only replaces title, content and link. The
     * notification shows the new text on its next update, but the clip that is playing does not
     * change.
     */
    var player: ExoPlayer? = null
    var notificationManager: PlayerNotificationManager? = null
    var mediaSession: MediaSessionCompat? = null
    var descriptionAdapter: SingleDescriptionAdapter? = null
    var largeIcon: Bitmap? = null
    /**
     * Remote address of the clip; the last segment of its path also names the local file.
     */
    var link: String? = null
    var title: String? = null
    var content: String? = null

    val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        fun getService(): ExoPlayer_Service_Single = this@ExoPlayer_Service_Single
    }

    fun startPlayer(
        context: Context
    ) {
        player = ExoPlayer.Builder(context)
            .setSeekBackIncrementMs(5000)
            .setSeekForwardIncrementMs(10000)
            .build()
        val mediaItems = ArrayList<MediaItem>()

        // Only the file name from the link's path is kept: a link ending in /x/clip.ogg maps to
        // <dataDir>/files/voice/clip.ogg. link must be a non-null, parsable URI here.
        val path =
            context.applicationInfo.dataDir + "/files/voice/" + File(URI(link).path).name
        val file = File(path)
        // A local copy takes priority; otherwise the clip is streamed from link.
        if (!file.exists()) {
            //file does not exist
            mediaItems.add(MediaItem.fromUri(link!!))
        } else {
            //file exists
            mediaItems.add(MediaItem.fromUri(file.toString()))
        }

        // One item, started at index 0 and position 0 ms.
        player!!.setMediaItems(
            mediaItems,
            0,
            0
        )
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // Passing true lets the player manage audio focus; the next line pauses playback when
        // headphones are unplugged.
        player!!.setAudioAttributes(audioAttributes, true)
        player!!.setHandleAudioBecomingNoisy(true)
        player!!.play()
        player!!.prepare()
        player!!.playWhenReady = true
        // REPEAT_MODE_ONE loops the clip until it is paused or stopped.
        player!!.repeatMode = Player.REPEAT_MODE_ONE
        val executor: Executor = Executors.newSingleThreadExecutor()
        // The posted block runs on the main thread after startPlayer returns, because
        // onStartCommand is itself on the main thread.
        val handler = Handler(Looper.getMainLooper())
        // the media notification is built on the main thread
        executor.execute {
            handler.post {
                // The adapter reads title and content from this service on each update rather than
                // copying them.
                descriptionAdapter = SingleDescriptionAdapter(this, context)
                // ExoPlayer_Service uses the same notification id 123 and the same channel.
                notificationManager =
                    PlayerNotificationManager.Builder(this, 123, "CHANNEL_ID")
                        .setChannelNameResourceId(R.string.audio_channel_name)
                        .setMediaDescriptionAdapter(descriptionAdapter!!)
                        .setNotificationListener(SingleNotificationListener(this))
                        .setSmallIconResourceId(R.drawable.logo_mono)
                        .build()
                notificationManager!!.setPlayer(player)
                mediaSession?.let { notificationManager!!.setMediaSessionToken(it.sessionToken) }
                notificationManager!!.setUseNextAction(true)
                notificationManager!!.setUsePlayPauseActions(true)
            }
        }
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
        // Any action other than "start_service", including a null intent after a sticky restart,
        // stops the service.
        when (intent?.action) {
            "start_service" -> {
                title = intent.getStringExtra("title")
                content = intent.getStringExtra("content")
                link = intent.getStringExtra("link")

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
