package app.tasks

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.Surface
import android.view.View
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.work.ListenableWorker
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.handlers.PostedRunnable
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.service.ExoPlayer_Service_Single
import app.obbefen.cal.ui.adab.service.MediaDescriptionAdapter
import app.obbefen.cal.ui.adab.service.PlayerNotificationListener
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.ImageDownload
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs one of many deferred actions chosen by kind. target and argument must have the runtime
 * types that branch casts to, or run throws a ClassCastException. Any kind above 26, or a negative
 * one, falls to the last branch.
 */
class CallbackRunnable(val kind: Int, val target: Any, val argument: Any) : Runnable {

    override fun run() {
        if (kind == 0){

            val player = target as SphericalGLSurfaceView
            val oldSurfaceTexture = player.m
            val oldSurface = player.n
            val newSurfaceTexture = argument as SurfaceTexture
            // The new Surface wraps the incoming texture and is published to the view before any
            // listener is told.
            val newSurface = Surface(newSurfaceTexture)
            player.m = newSurfaceTexture
            player.n = newSurface
            // Listeners get the new surface before the old texture and surface are released, so
            // none is left holding only a released surface.
            for (listener in player.c as CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>) {
                listener.p(newSurface)
            }
            // Release the replaced texture and surface
            if (oldSurfaceTexture != null) {
                oldSurfaceTexture.release()
            }
            if (oldSurface != null) {
                oldSurface.release()
            }

        }else if (kind == 1){

            (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)

        }else if (kind == 2){

            val toSet = argument as TaskCompletionSource<Any>
            val input = target as ImageDownload
            try {
                // Any exception from the download goes to the task's failure path instead of
                // escaping the runnable, so the task always completes.
                val bitmap = input!!.a()
                toSet.b(bitmap)
            } catch (e: Exception) {
                toSet.a(e)
            }

        }else if (kind == 3){

            val duplicate_msgTaskAlarm = target as AudioRendererEventListener.EventDispatcher
            val duplicate_message_task_2 = duplicate_msgTaskAlarm!!
            val audioRendererEventListener = duplicate_message_task_2.b
            audioRendererEventListener.j(argument as String)

        }else if (kind == 4){

            val audioTrack = target as AudioTrack
            val releasingConditionVariable = argument as ConditionVariable

            // The flush and release may throw. The finally block still signals waiters and updates
            // the shared count, so the count stays balanced.
            try {
                audioTrack.flush()
                audioTrack.release()
            } finally {
                // Opens the condition variable so code waiting for this track's release can
                // continue.
                releasingConditionVariable.b()
                // The counter and executor are shared across instances and are only changed under
                // g0. The last release shuts the executor down and clears it, so the next user
                // must create a new one.
                synchronized(DefaultAudioSink.g0) {
                    DefaultAudioSink.i0--
                    if (DefaultAudioSink.i0 == 0) {
                        DefaultAudioSink.h0!!.shutdown()
                        DefaultAudioSink.h0 = null
                    }
                }
            }

        }else if (kind == 5){

            TrustedWebActivityServiceConnectionPool.a(target as TrustedWebActivityServiceConnectionPool, argument as Uri)

        }else if (kind == 6){

            ViewTransition.a(target as ViewTransition, argument as Array<View>)

        }else if (kind == 7){

            ResourcesCompat.FontCallback.a(target as ResourcesCompat.FontCallback, argument as Typeface)

        }else if (kind == 8){

            DispatchQueue.a(target as DispatchQueue, argument as Runnable)

        }else if (kind == 9){

            ProfileInstallerInitializer.a(target as ProfileInstallerInitializer, argument as Context)

        }else if (kind == 10){

            `MultiInstanceInvalidationClient$callback$1`.E(target as MultiInstanceInvalidationClient, argument as Array<String>)

        }else if (kind == 11){

            TransactionExecutor.a(target as Runnable, argument as TransactionExecutor)

        }else if (kind == 12){

            ExtensionEmbeddingBackend.SplitListenerWrapper.a(target as ExtensionEmbeddingBackend.SplitListenerWrapper, argument as ArrayList<SplitInfo>)

        }else if (kind == 13){

            SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper, argument as WindowLayoutInfo)

        }else if (kind == 14){

            WorkerWrapper.a(target as WorkerWrapper, argument as ListenableFuture<ListenableWorker.Result?>)

        }else if (kind == 15){

            TimeLimiter.a(target as TimeLimiter, argument as StartStopToken)

        }else if (kind == 16){

            ConstraintTracker.a(target as List<ConstraintController<*>?>, argument as ConstraintTracker<*>)

        }else if (kind == 17){

            WorkForegroundRunnable.a(target as WorkForegroundRunnable, argument as SettableFuture<Void?>)

        }else if (kind == 18){

            FragmentStrictMode.b(target as FragmentStrictMode.Policy, argument as Violation)

        }else if (kind == 19){

            FragmentStrictMode.a(target as String, argument as Violation)

        }else if (kind == 20){

            RemovalListeners.a(target as RemovalListener<*, *>, argument as RemovalNotification<*, *>)

        }else if (kind == 21){

            ConstraintTrackingWorker.c(target as ConstraintTrackingWorker, argument as ListenableFuture<*>)

        }else if (kind == 22){

            val context = target as Context
            val handler = argument as Handler


            try {
                Log.i("installDB", "install...")
                // The stream variables are declared before the try, so an IOException thrown after
                // opening skips the close calls and leaves them open.
                var `is`: InputStream? = null
                var os: OutputStream? = null

                // Path to the app's databases folder
                val outFile = "/data/data/" + context.packageName + "/databases/"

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

        }else if (kind == 24){

            // The network type is read now and handed to the listener on this thread.
            val networkType = (target as NetworkTypeObserver).c()
            (argument as NetworkTypeObserver.Listener).a(networkType)

        }else if (kind == 25){

            val duplicate_msgTaskAlarm = target as VideoRendererEventListener.EventDispatcher
            val duplicate_message_task_2 = duplicate_msgTaskAlarm!!
            val videoRendererEventListener = duplicate_message_task_2.b
            videoRendererEventListener.e(argument as VideoSize)

        }else if (kind == 26){

            val duplicate_msgTaskAlarm = target as VideoRendererEventListener.EventDispatcher
            val duplicate_message_task_2 = duplicate_msgTaskAlarm!!
            val videoRendererEventListener = duplicate_message_task_2.b
            videoRendererEventListener.g(argument as String)

        }else{

            val duplicate_msgTaskAlarm = target as VideoRendererEventListener.EventDispatcher
            val duplicate_message_task_2 = duplicate_msgTaskAlarm!!
            val videoRendererEventListener = duplicate_message_task_2.b
            videoRendererEventListener.v(argument as Exception)

        }


    }

}
