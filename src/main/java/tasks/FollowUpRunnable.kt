package tasks

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationCompat
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.firebase.FirbaseActivity
import app.obbefen.cal.lib.firebase.FirebaseMessaging
import app.obbefen.cal.ui.adab.AdabFragment
import com.bumptech.glide.Glide
import java.util.concurrent.ExecutionException

/**
 * The steps that follow a background job, chosen by the constructor:
 * 0 loads the picture of a pushed message without data, then posts kind 8 on the handler;
 * 2 posts the notification of a pushed message whose tap opens the pushed-message screen with its link
 *   (after BackgroundTaskRunnable type 0);
 * 3 closes AdabFragment's progress dialog and sets up its views (after BackgroundTaskRunnable type 1);
 * 8 posts the notification of a pushed message whose tap opens the app.
 * Fields of the other kinds stay null.
 */
class FollowUpRunnable : Runnable {

    /**
     * kind picks the branch in run. target is the FirebaseMessaging service for kinds 0, 2 and 8,
     * and the AdabFragment for kind 3.
     */
    val kind: Int
    val target: Any?
    val title: String?
    val content: String?
    val url: String?
    val body: String?
    val imageUri: Uri?
    val handler: Handler?
    val dialog: AlertDialog?
    val items: ArrayList<*>?
    val context: Context?
    val view: CoordinatorLayout?

    constructor(messaging: FirebaseMessaging, title: String?, content: String?, url: String?, body: String?, kind: Int) {
        // For kinds 2 and 8 this holds the message parts for the notification, and the service
        // also serves as the context.
        this.kind = kind
        target = messaging
        this.title = title
        this.content = content
        this.url = url
        this.body = body
        imageUri = null
        handler = null
        dialog = null
        items = null
        context = messaging
        view = null
    }

    constructor(messaging: FirebaseMessaging, imageUri: Uri?, handler: Handler, title: String?, content: String?) {
        // Kind 0 only: the picture and the handler that later posts kind 8. url and body are not
        // carried on.
        kind = 0
        target = messaging
        this.imageUri = imageUri
        this.handler = handler
        this.title = title
        this.content = content
        url = null
        body = null
        dialog = null
        items = null
        context = messaging
        view = null
    }

    constructor(fragment: AdabFragment?, dialog: AlertDialog?, items: ArrayList<*>?, context: Context, view: CoordinatorLayout?, kind: Int) {
        // The fragment form, used by kind 3. Kind 3 needs a non-null fragment and view.
        this.kind = kind
        target = fragment
        this.dialog = dialog
        this.items = items
        this.context = context
        this.view = view
        title = null
        content = null
        url = null
        body = null
        imageUri = null
        handler = null
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Load the image off the main thread, then post the notification on the handler's
                // thread; a failed load leaves the large icon unchanged.
                val messaging = target as FirebaseMessaging
                try {
                    // submit().get() blocks until the bitmap is ready, and Glide rejects it on the
                    // main thread.
                    messaging.largeIcon = Glide.with(messaging).asBitmap().load(imageUri).submit().get()
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // url and body are null, so kind 8 opens the app rather than the message screen.
                handler!!.post(FollowUpRunnable(messaging, title, content, null, null, 8))
            }
            3 -> {
                // A null dialog is skipped. setupViews needs the fragment target and a non-null
                // view, or this throws.
                dialog?.dismiss()
                (target as AdabFragment).setupViews(context!!, view!!)
            }
            else -> {
                // Every kind except 0 and 3 ends here and needs a FirebaseMessaging target.
                val messaging = target as FirebaseMessaging
                // Kind 2 opens the pushed-message screen with its link (body) and picture (url), kind 8 the app.
                val link = if (kind == 2) body else null
                // Kind 2 with a null body falls back to opening the app.
                val notificationIntent = if (link != null) {
                    Intent(messaging, FirbaseActivity::class.java).putExtra("messageTitle", title)
                        .putExtra("messageBody", content).putExtra("messageimageUrl", url).putExtra("messageLink", link)
                } else {
                    Intent(messaging, MainActivity::class.java).apply {
                        // SINGLE_TOP reuses MainActivity if it is already on top instead of
                        // starting another one.
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        action = Intent.ACTION_VIEW
                    }
                }
                // FLAG_UPDATE_CURRENT makes an existing one with request code 0 take this intent.
                val pendingIntent = PendingIntent.getActivity(
                    messaging, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val manager = messaging.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The same bitmap is used for the large icon and the big picture. If the load in
                // kind 0 failed, it keeps whatever value it held before.
                val style = NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(title).setSummaryText(content)
                    .bigLargeIcon(messaging.largeIcon)
                    .bigPicture(messaging.largeIcon)
                val builder = NotificationCompat.Builder(messaging, messaging.channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.round_notifications_24)
                    .setLargeIcon(messaging.largeIcon)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setStyle(style)
                // Notification channels exist from Android 8.0 on; before it, setDefaults(0) turns
                // off default sound, vibration and lights.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel that already exists does not change its importance, so
                    // the first call's settings stay.
                    manager.createNotificationChannel(
                        NotificationChannel(messaging.channelId, messaging.channelName, NotificationManager.IMPORTANCE_HIGH)
                    )
                } else {
                    builder.setDefaults(0)
                }
                val notification: Notification = builder.build()
                // The same id replaces the earlier notification instead of adding another.
                manager.notify(messaging.notificationId, notification)
            }
        }
    }
}
