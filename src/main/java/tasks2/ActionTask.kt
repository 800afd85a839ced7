/*
 * Runs one of several unrelated actions on a target object with a payload and an extra argument,
 * picked by the integer kind given at construction. The kinds forward player events to listeners,
 * build or update a media notification, load an image, post a push-style notification, call work,
 * database or messaging helpers, or run a callable and chain its task. Each branch casts the three
 * untyped fields to the types it needs, so a caller must pair each kind with matching argument
 * types or the cast throws. Nothing is kept between runs; every effect goes to the target or the
 * objects passed in.
 */
package tasks2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkRequest
import androidx.work.impl.Processor
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.utils.futures.SettableFuture

import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.firebase.FirebaseMessaging
import app.obbefen.cal.ui.adab.service.ExoPlayer_Service
import app.obbefen.cal.ui.adab.service.ExoPlayer_Service_Single
import app.obbefen.cal.ui.adab.service.MediaDescriptionAdapter
import app.obbefen.cal.ui.adab.service.PlayerNotificationListener

import app.tasks.CallbackRunnable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.EnhancedIntentService

import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/** a runnable with some actions  */
class ActionTask(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val payload: Any?,
                 @JvmField val extra: Any?) : Runnable {

    /**
     * The unchecked suppression covers the generic casts in the player and task branches, which
     * cannot be checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds 0 through 11 each have a branch; any other value, including negatives, falls to
        // the video format branch at the end.
        when (kind) {
            2 -> (target as AudioRendererEventListener.EventDispatcher)
                .listener!!
                .onAudioInputFormatChanged(
                    payload as Format,
                    extra as DecoderReuseEvaluation
                )

            // The target service is set up for playback: a description adapter, a media session
            // connected to its player, and a notification manager built from the service
            // resources.
            10 -> run {
                target as ExoPlayer_Service
                val list = payload as List<*>
                extra as Context
                // The adapter is stored on the target before the builder reads it, so the builder
                // and the service share the same adapter instance.
                target.mediaDescriptionAdapter =
                    MediaDescriptionAdapter(
                        list as ArrayList<Any?>,
                        target,
                        extra
                    )

                val notificationListener = PlayerNotificationListener(target)
                // The session is created, then activated, and only then is its token read for the
                // notification manager.
                target.mediaSession = MediaSessionCompat(
                    target, "player media"
                )
                val mediaSession = MediaSessionConnector(target.mediaSession!!)
                mediaSession.d(target.player)
                target.mediaSession!!.isActive = true
                val token = target.mediaSession!!.sessionToken

                // The number 502 is passed to the builder together with the service, and the
                // fields set below supply string and drawable resources before build.
                val builder = PlayerNotificationManager.Builder(target, 502)
                builder.f = R.string.app_name
                builder.g = R.string.app_name
                builder.i = R.drawable.round_play_circle_24
                builder.mediaDescriptionAdapter = target.mediaDescriptionAdapter
                builder.notificationListener = notificationListener
                builder.p = R.drawable.ic_baseline_skip_next_24
                builder.o = R.drawable.ic_baseline_skip_previous_24
                builder.j_3 = R.drawable.ic_round_replay_5_24
                builder.n = R.drawable.ic_round_forward_10_24
                // The built manager is stored on the target first, so the following steps read it
                // back through target.notificationManager.
                val manager = builder.build()
                target.notificationManager = manager

                // Each change below asks a started notification to be redrawn
                if (!manager.v) {
                    // The flag is flipped only when it differs, and a redraw message 0 is sent
                    // only if r is true and none is already queued, so repeated runs cause at most
                    // one pending redraw.
                    manager.v = true
                    if (manager.r) {
                        val handler = manager.mainHandler
                        if (!handler.hasMessages(0)) {
                            handler.sendEmptyMessage(0)
                        }
                    }
                }
                // Same pattern for u, which is cleared rather than set.
                val secondManager = target.notificationManager!!
                if (secondManager.u) {
                    secondManager.u = false
                    if (secondManager.r) {
                        val handler = secondManager.mainHandler
                        if (!handler.hasMessages(0)) {
                            handler.sendEmptyMessage(0)
                        }
                    }
                }
                // The token is compared with Util.areEqual, which treats two nulls as equal, so an
                // unchanged token does not queue a redraw.
                val thirdManager = target.notificationManager!!
                if (!Util.areEqual(thirdManager.mediaSessionToken, token)) {
                    thirdManager.mediaSessionToken = token
                    if (thirdManager.r) {
                        val handler = thirdManager.mainHandler
                        if (!handler.hasMessages(0)) {
                            handler.sendEmptyMessage(0)
                        }
                    }
                }
                // The player is handed to the manager last, after all settings and the session
                // token are in place.
                target.notificationManager?.b(target.player)
            }

            // The dispatcher supplies the window index and period id, and the load data comes from
            // extra.
            9 -> {
                val dispatcher = target as MediaSourceEventListener.EventDispatcher
                (payload as MediaSourceEventListener).h(
                    dispatcher.windowIndex,
                    dispatcher.mediaPeriodId,
                    extra as MediaLoadData
                )
            }

            // The image is fetched first; on either caught exception the stack trace is printed
            // and largeIcon keeps its previous value.
            11 -> run {
                target as ExoPlayer_Service_Single
                payload as Context
                extra as Handler
                try {
                    target.largeIcon =
                        Glide.b(payload)
                            .b(payload)
                            .j()
                            .z("https://cdn.example/file/shahname/pic/podcast.jpg")
                            .p(CenterCrop(), true)
                            .g(400, 400)
                            .A()
                            .get()
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // The callback is posted to the handler in every case, including after a failed
                // fetch.
                extra.post(CallbackRunnable(23, target, payload))
            }

            7 -> WorkerUpdater.b(
                target as SettableFuture<*>?,
                payload as WorkManagerImpl?,
                extra as WorkRequest?
            )
            // Builds and shows a notification from the messaging target, with payload as title and
            // extra as text; either may be null.
            8 -> run {
                target as FirebaseMessaging
                val notificationIntent = Intent(target, MainActivity::class.java)
                // Setting flags replaces any earlier flags with single-top only.
                notificationIntent.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                notificationIntent.action =
                    Intent.ACTION_MAIN
                // The second assignment replaces the first, so the intent carries ACTION_VIEW.
                notificationIntent.action =
                    Intent.ACTION_VIEW
                // Request code 0 with FLAG_UPDATE_CURRENT makes each run reuse one pending intent
                // and update it; FLAG_IMMUTABLE is required for pending intents on API 31 and
                // later.
                val pendingIntent = PendingIntent.getActivity(
                    target, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            or PendingIntent.FLAG_IMMUTABLE
                )
                val manager = target.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                var style = NotificationCompat.BigPictureStyle()

                // The same large icon is used as both the big picture and the collapsed large icon
                // of the style.
                payload as String?
                extra as String?
                style = style.setBigContentTitle(payload).setSummaryText(extra)
                    .bigLargeIcon(target.largeIcon)
                    .bigPicture(target.largeIcon)

                // Reusing the target's notification id means a new notification replaces the
                // previous one with that id.
                val notificationId = target.notificationId
                val channelId = target.channelId
                // From API 26 a notification must belong to a channel, so this branch creates the
                // channel before notifying.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidx.media.a.p()
                    val notificationChannel: NotificationChannel =
                        androidx.media.a.e(channelId, target.channelName)

                    val notification: Notification =
                        NotificationCompat.Builder(
                            target,
                            channelId
                        )
                            .setContentTitle(payload)
                            .setContentText(extra)
                            .setSmallIcon(R.drawable.round_notifications_24)
                            .setLargeIcon(target.largeIcon)
                            .setChannelId(channelId)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setStyle(style)
                            .build()

                    // Creating a channel whose id already exists does not create a second channel.
                    manager.createNotificationChannel(notificationChannel)
                    manager.notify(notificationId, notification)
                } else {
                    // Below API 26 channels do not exist; setDefaults(0) turns off default sound,
                    // vibration and lights.
                    val notification: Notification =
                        NotificationCompat.Builder(
                            target,
                            channelId
                        )
                            .setContentTitle(payload)
                            .setContentText(extra)
                            .setSmallIcon(R.drawable.round_notifications_24)
                            .setLargeIcon(if (target.largeIcon == null) null else target.largeIcon)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setStyle(style)
                            .setDefaults(
                                0
                            )
                            .build()

                    manager.notify(notificationId, notification)
                }
            }

            // Forwards a DRM error to the listener in payload with the dispatcher's window index
            // and period id.
            3 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                (payload as DrmSessionEventListener).onDrmSessionManagerError(
                    dispatcher.windowIndex,
                    dispatcher.mediaPeriodId,
                    extra as Exception
                )
            }

            // The nullable casts let null arguments reach these helpers; only a wrong type throws
            // here.
            6 -> Processor.c(
                target as Processor?,
                payload as ListenableFuture<*>?,
                extra as WorkerWrapper?
            )
            5 -> QueryInterceptorDatabase.a(
                target as QueryInterceptorDatabase?,
                payload as String?,
                extra as ArrayList<Any?>?
            )
            4 -> QueryInterceptorDatabase.g(
                target as QueryInterceptorDatabase?,
                payload as String?,
                extra as Array<Any?>?
            )
            // The finally block makes the call on source run even when service.c throws, and the
            // exception still propagates afterward.
            1 -> run {
                val intent = payload as Intent?
                val source = extra as TaskCompletionSource<Any?>?
                val service = target as EnhancedIntentService
                try {
                    service.c(intent)
                } finally {
                    source!!.b(null)
                }
            }
            // The callable must return a Task; a wrong result type throws ClassCastException
            // inside the try.
            0 -> {
                target as Callable<*>?
                payload as Executor?
                extra as TaskCompletionSource<Any?>?
                try {
                    // The TaskListener built from extra is attached to the returned task, with
                    // payload as the executor.
                    val task = target!!.call() as Task<*>
                    task.f(payload, TaskListener(2, extra))
                } catch (e: Exception) {
                    // Any exception from the call or the cast is handed to extra; a null extra
                    // makes this line throw instead.
                    extra!!.a(e)
                }
            }

            else -> (target as VideoRendererEventListener.EventDispatcher)
                .listener!!
                .onVideoInputFormatChanged(
                    payload as Format,
                    extra as DecoderReuseEvaluation
                )
        }
    }
}
