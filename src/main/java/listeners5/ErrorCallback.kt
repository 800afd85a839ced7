package listeners5

import android.app.Activity
import android.content.Intent
import android.os.Trace
import android.view.MenuItem
import android.view.View

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt

import app.obbefen.cal.ui.AndroidFragment

import com.android.volley.Response
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.EnhancedIntentService

/**
 * One object serves several callback interfaces. Each method casts first and second to the types
 * it needs, so the pair must match the interface the instance is handed to; a mismatch fails with
 * ClassCastException. kind is read only by execute.
 */
class ErrorCallback(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    Deferred.DeferredHandler<Any?>, SynchronizationGuard.CriticalSection<Any?>, OnCompleteListener<Any?>,
    ComponentFactory<Any?>, NavigationView.OnNavigationItemSelectedListener, CallbackToFutureAdapter.Resolver<Any?>,
    Response.ErrorListener {

    override fun a() {
        val activity: Activity = first as Activity
        val fragment: AndroidFragment = second as AndroidFragment
        // Views are changed only while the activity is not finishing.
        if (!activity.isFinishing) {
            // Any failure here, such as a view still null, is only logged so the error path cannot
            // crash the caller.
            try {
                fragment.errorLayout!!.visibility = View.VISIBLE
                fragment.progressBar!!.visibility = View.GONE
                fragment.recyclerView!!.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return CoroutineAdapterKt.a(
            first as kotlinx.coroutines.Deferred<*>,
            second,
            completer
        )
    }

    override fun create(container: ComponentContainer): Any? {
        val name = first as String
        val component = second as Component<*>
        try {
            // beginSection and endSection must pair on the same thread; finally ends the section
            // even when the factory throws, keeping the trace balanced.
            Trace.beginSection(name)
            return component.factory.create(container)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Both handlers receive the same provider, first before second.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handle(provider: Provider<Any?>) {
        (first as Deferred.DeferredHandler<Any?>).handle(provider)
        (second as Deferred.DeferredHandler<Any?>).handle(provider)
    }

    /**
     * Both branches return null as the critical section result.
     */
    override fun execute(): Any? = when (kind) {
        1 -> {
            val eventStore = (first as Uploader).c as SQLiteEventStore
            val ids = second as Iterable<*>
            // With no ids, no statement is compiled and nothing is deleted.
            if (ids.iterator().hasNext()) {
                eventStore.b().apply {
                    compileStatement("DELETE FROM events WHERE _id in ${SQLiteEventStore.i(ids)}").execute()
                }
            }
            null
        }

        else -> {
            val uploader = first as Uploader
            // Each entry passes its Int value, widened to Long, and its key to g with reason
            // INVALID_PAYLOD.
            for ((key, value0) in (second as Map<*, *>)) {
                (uploader.i as SQLiteEventStore).g(
                    (value0 as Int).toLong(),
                    LogEventDropped.Reason.INVALID_PAYLOD, key as String?
                )
            }
            null
        }
    }

    override fun onComplete(task: Task<Any?>) {
        (first as EnhancedIntentService).a(second as Intent)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return NavigationUI.a(
            first as NavController,
            second as NavigationView, item
        )
    }
}
