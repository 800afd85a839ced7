/*
 * Runs one deferred action chosen by kind, acting on the single target object after casting it to
 * the type that branch expects. Kinds 0 to 16 each have their own branch, and any other kind value
 * falls to the last branch, which treats the target as a StyledPlayerControlView. A target of the
 * wrong runtime type makes run throw a ClassCastException. No state is shared between runs, and
 * nothing is returned. Every effect lands on the target or on objects reached through it, such as
 * released surfaces, an advanced snowfall frame or notification delegation setup.
 */
package app.tasks

import android.content.pm.PackageManager
import android.os.Build
import android.os.HandlerThread
import androidx.constraintlayout.helper.widget.Carousel
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.Fragment
import androidx.room.InvalidationTracker
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.analytics.EventTimeRunnable
import app.obbefen.cal.lib.snowfall.SnowfallView
import app.messaging.NotificationDelegationTask
import app.ui.web.PermissionResultListener
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job

class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        if (kind == 0){

            val player = target as SphericalGLSurfaceView
            // The surface is kept in a local because both fields are set to null at the end of
            // this branch, and the listeners are called before anything is released.
            val surface = player.n
            if (surface != null) {
                for (listener in player.c as CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>) {
                    listener.m()
                }
            }
            if (player.m != null) {
                player.m!!.release()
            }
            if (surface != null) {
                surface.release()
            }

            // Clearing both fields after release means a repeated run finds them null, so it skips
            // the listeners and releases nothing twice.
            player.m = null
            player.n = null

        }else if (kind == 1){

            val initializer = target as WorkInitializer
            // Builds a PermissionResultListener from the initializer and the number 8, and hands
            // it to the SQLiteEventStore that the initializer holds.
            val criticalSection = PermissionResultListener(
                initializer,
                8
            )
            (initializer.d as SQLiteEventStore).h(criticalSection)

        }else if (kind == 2){

            val analyticsCollector2 = target as DefaultAnalyticsCollector
            // The event time is taken once, so the call below and the EventTimeRunnable it
            // receives both get the same instance.
            val eventTime2 = analyticsCollector2.M()
            analyticsCollector2.T(
                eventTime2,
                1028,
                EventTimeRunnable(eventTime2)
            )
            analyticsCollector2.j.d()

        }else if (kind == 3){

            // The Context comes from the FirebaseMessaging target, and the application context is
            // preferred when it is not null.
            val context = (target as FirebaseMessaging).b
            var appContext = context.applicationContext
            if (appContext == null) {
                appContext = context
            }
            // Mode 0 opens the preferences privately. Once proxy_notification_initialized reads
            // true, the rest of this branch is skipped.
            if (!appContext.getSharedPreferences("com.google.firebase.messaging", 0)
                    .getBoolean("proxy_notification_initialized", false)
            ) {
                // Delegation defaults to on, and it stays on when the manifest has no such
                // metadata key or the package lookup throws NameNotFoundException.
                var enabled = true
                try {
                    appContext = context.applicationContext ?: context
                    val pm = appContext.packageManager
                    if (pm != null) {
                        val packageInfo = pm.getApplicationInfo(
                            appContext.packageName,
                            PackageManager.GET_META_DATA
                        )
                        if (packageInfo != null && packageInfo.metaData != null && packageInfo.metaData.containsKey(
                                "firebase_messaging_notification_delegation_enabled"
                            )
                        ) {
                            // For example, manifest metadata set to false turns delegation off for
                            // the task below.
                            enabled = packageInfo.metaData.getBoolean(
                                "firebase_messaging_notification_delegation_enabled"
                            )
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    val taskSource = TaskCompletionSource<Void>()
                    // On API 29 and above, the task is run directly on the calling thread rather
                    // than posted.
                    NotificationDelegationTask(context, enabled, taskSource).run()
                } else {
                    Tasks.e(null)
                }
            }

        }else if (kind == 4){

            Carousel.a(target as Carousel)

        }else if (kind == 5){

            // The cast checks only that the target is an ArrayList, not the type of its elements.
            val ops = target as ArrayList<*>
            DefaultSpecialEffectsController.g(ops)

        }else if (kind == 6){

            Fragment.d(target as Fragment)

        }else if (kind == 7){

            (target as InvalidationTracker).onAutoCloseCallback()

        }else if (kind == 8){

            CoroutineWorker.a(target as CoroutineWorker)

        }else if (kind == 9){

            CarouselLayoutManager.k(target as CarouselLayoutManager)

        }else if (kind == 10){

            (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()

        }else if (kind == 11){

            ConstraintTrackingWorker.b(target as ConstraintTrackingWorker)

        }else if (kind == 12){

            // Here the target is a Job, not a worker, though the call still goes through
            // ConstraintTrackingWorker.
            ConstraintTrackingWorker.a(target as Job)

        }else if (kind == 13){

            // Advances one frame of the snowfall, and only snowflakes with isInBounds set are
            // moved or faded.
            val sparkleView = target as SnowfallView?
            val snowflakes = sparkleView!!.s
            if (snowflakes != null) {
                var shouldInvalidate = false

                // Only invalidate when at least one snowflake moved
                for (snowflake2 in snowflakes) {
                    if (snowflake2.isInBounds) {
                        shouldInvalidate = true
                        snowflake2.posX += snowflake2.velocityX
                        snowflake2.posY += snowflake2.velocityY
                        // Handles a snowflake that has fallen past the bottom edge of
                        // params.height.
                        if (snowflake2.posY > snowflake2.params.height) {
                            // A fresh snowflake that was enabled is disabled and reset with null,
                            // while one that was already disabled is reset with its negative size.
                            if (snowflake2.fresh) {
                                if (snowflake2.enabled) {
                                    snowflake2.enabled = false
                                    snowflake2.reset(null)
                                } else {
                                    snowflake2.reset(-snowflake2.size.toDouble())
                                }
                            } else {
                                // A snowflake that is not fresh is held just below the bottom
                                // edge, at height plus size, and marked enabled.
                                snowflake2.posY = snowflake2.params.height.toDouble() + snowflake2.size
                                snowflake2.enabled = true
                            }
                        }

                        // Fade the snowflake out as it falls
                        if (snowflake2.params.randomStart) {
                            // Alpha shrinks in proportion to the distance left to the bottom. For
                            // example, with height 1000, posY 250 and alpha 200, the result is 750
                            // / 1000 × 200 = 150.
                            snowflake2.paint.alpha = ((snowflake2.params.height - snowflake2.posY).toFloat() / snowflake2.params.height * snowflake2.alpha).toInt()
                        }
                    }
                }
                if (shouldInvalidate) {
                    // A redraw is requested for the next animation frame only if some snowflake
                    // was in bounds, so a view with none in bounds stops scheduling frames.
                    sparkleView.postInvalidateOnAnimation()
                }
            }

        }else if (kind == 14){

            (target as HandlerThread)!!.quit()

        }else if (kind == 15){

            (target as SsMediaSource).w()

        }else if (kind == 16){

            (target as DefaultTimeBar).d(false)

        }else{

            (target as StyledPlayerControlView).o()

        }


    }

}
