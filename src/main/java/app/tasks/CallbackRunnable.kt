package app.tasks

import android.content.Context
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import app.handlers.PostedRunnable
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.service.ExoPlayer_Service_Single
import app.obbefen.cal.ui.adab.service.MediaDescriptionAdapter
import app.obbefen.cal.ui.adab.service.PlayerNotificationListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.Util
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Runs one of the app's deferred actions chosen by kind: 22 installs the bookmark database, 23
 * builds the single-track player's notification. target and argument must have the runtime types
 * that branch casts to, or run throws a ClassCastException. Other kinds do nothing.
 */
class CallbackRunnable(val kind: Int, val target: Any, val argument: Any) : Runnable {

    override fun run() {
        if (kind == 22){

            val context = target as Context
            val handler = argument as Handler


            try {
                Log.i("installDB", "install...")
                // The stream variables are declared before the try, so an IOException thrown after
                // opening skips the close calls and leaves them open.
                var `is`: InputStream? = null
                var os: OutputStream? = null

                // Path to the app's databases folder
                val outFile = context.applicationInfo.dataDir + "/databases/"

                // Open the bundled database asset as the input stream
                `is` = context.assets.open(DBAdapterBookmark.DATABASE_NAME)

                // Open the target database file as the output stream
                os = FileOutputStream(outFile + DBAdapterBookmark.DATABASE_NAME)

                // transfer bytes from the input-stream to the output-stream
                val buffer = ByteArray(1024)
                var length = 0
                while (`is`.read(buffer).also { length = it } > 0) {
                    os.write(buffer, 0, length)
                }

                // Close the streams
                `is`!!.close()
                os.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // This is posted whether or not the copy failed, because IOException is caught and
            // only printed.
            handler.post(PostedRunnable(1))

        }else if (kind == 23){

            val exoPlayerService_single = target as ExoPlayer_Service_Single

            val context = argument as Context

            // The description adapter and media session must be set on the service before the
            // notification manager is built, because the builder and connector read them.
            exoPlayerService_single!!.descriptionAdapter = MediaDescriptionAdapter(exoPlayerService_single, context)
            val notificationListener: PlayerNotificationListener = PlayerNotificationListener(exoPlayerService_single)
            exoPlayerService_single!!.mediaSession = MediaSessionCompat(exoPlayerService_single, "player media")
            val mediaSessionConnector = MediaSessionConnector(exoPlayerService_single!!.mediaSession!!)
            mediaSessionConnector.d(
                exoPlayerService_single!!.player
            )
            exoPlayerService_single!!.mediaSession!!.isActive = true
            val mediaSessionCompatToken = exoPlayerService_single!!.mediaSession!!.sessionToken
            val manager = PlayerNotificationManager.Builder(
                exoPlayerService_single,
                503
            ).apply {
                f = R.string.app_name
                g = R.string.app_name
                i = R.drawable.round_play_circle_24
                e = exoPlayerService_single!!.descriptionAdapter
                d = notificationListener
                p = R.drawable.ic_baseline_skip_next_24
                o = R.drawable.ic_baseline_skip_previous_24
                j_3 = R.drawable.ic_round_replay_5_24
                n = R.drawable.ic_round_forward_10_24
            }.a()
            exoPlayerService_single!!.notificationManager = manager

            // Each change below schedules a notification update while the notification is started
            if (!manager.v) {
                manager.v = true
                if (manager.r) {
                    val handler = manager.f
                    if (!handler.hasMessages(0)) {
                        handler.sendEmptyMessage(0)
                    }
                }
            }
            val manager2 = exoPlayerService_single!!.notificationManager!!
            if (manager2.u) {
                manager2.u = false
                if (manager2.r) {
                    val handler = manager2.f
                    if (!handler.hasMessages(0)) {
                        handler.sendEmptyMessage(0)
                    }
                }
            }
            val manager3 = exoPlayerService_single!!.notificationManager!!
            // The token is reassigned, and an update requested, only when it differs from the
            // current one.
            if (!Util.a(manager3.t, mediaSessionCompatToken)) {
                manager3.t = mediaSessionCompatToken
                if (manager3.r) {
                    val handler = manager3.f
                    if (!handler.hasMessages(0)) {
                        handler.sendEmptyMessage(0)
                    }
                }
            }
            // Attaching the player comes last, after the session token and flags are in place.
            exoPlayerService_single!!.notificationManager?.b(exoPlayerService_single!!.player)

        }


    }

}
