/*
 * Receives push messages and hands each one that has a notification part to a background runnable,
 * together with a main-looper handler, on a single-thread executor made for that message. Messages
 * that carry extra data go to BackgroundTaskRunnable with their "link" entry; the rest go to
 * FollowUpRunnable with the image Uri as it is. Messages with no notification part are dropped.
 * What happens to the title, body and image is left to the runnables.
 */
package app.obbefen.cal.lib.firebase

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import tasks.BackgroundTaskRunnable
import tasks.FollowUpRunnable
import java.util.concurrent.Executors

class FirebaseMessaging : FirebaseMessagingService() {
    var largeIcon: Bitmap? = null
    val channelId = "channel_id"
    val channelName = "Notify"
    val notificationId = 36
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.notification?.let {
            if (remoteMessage.data.isNotEmpty()) {
                // Each message creates its own single-thread executor, shut down once its one task
                // is done, and the runnable gets a main-looper handler for UI work.
                val executor = Executors.newSingleThreadExecutor()
                val handler = Handler(Looper.getMainLooper())
                // Kotlin's toString on a null Uri gives the text "null", so a message without an
                // image passes that string on.
                val imageUrl = it.imageUrl.toString()
                // This is null when the data has no "link" key.
                val url = remoteMessage.data["link"]
                executor.execute(
                    BackgroundTaskRunnable(
                        this@FirebaseMessaging,
                        imageUrl,
                        handler,
                        it.title,
                        it.body, url
                    )
                )
                // shutdown lets the one queued task run to its end and stops the executor from
                // taking more work, so its thread exits afterwards.
                executor.shutdown()
            } else {
                val executor = Executors.newSingleThreadExecutor()
                val handler = Handler(Looper.getMainLooper())
                executor.execute(
                    FollowUpRunnable(
                        this@FirebaseMessaging,
                        it.imageUrl, handler,
                        it.title, it.body
                    )
                )
                executor.shutdown()
            }
        }
    }
    override fun onNewToken(token: String) {
        // The token is only noted in the log; this method does not store it or send it on.
        Log.d("firebase token", "Refreshed token")
    }
}
