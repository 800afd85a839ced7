/*
 * Opens the apps tab of MainActivity and checks how it loads its list from a StubServer started on
 * port 443. The tests cover a filled list whose rows open store links, an install tap that no app
 * can handle, and retries that must not add Volley dispatcher threads. They also cover the error
 * view shown when no server answers. Each test that needs the server starts it itself, and the
 * @After hook stops whichever one was started.
 */
package app.obbefen.cal.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.waitFor
import com.android.volley.CacheDispatcher
import com.android.volley.NetworkDispatcher
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.StubServer

/** The apps section of MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AndroidFragmentTest {
    /**
     * Null until startServer runs, so the test that keeps the server down leaves nothing to stop.
     */
    private var server: StubServer? = null

    private fun startServer() {
        // The keystore path comes from the "stubserver.keystore" system property, which the test
        // run has to supply.
        server = StubServer.start(System.getProperty("stubserver.keystore"), 443)
    }

    @After
    fun stop() {
        server?.stop()
    }

    private fun openApps(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_android
        // Idling the main looper runs the work posted by the tab selection, so the section's views
        // exist when the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun showsApps(activity: MainActivity): Boolean {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // A list counts as shown only when it is visible and its adapter holds at least one row; a
        // missing adapter counts as zero rows.
        return list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0
    }

    @Test
    fun appsListShowsTheServersAppsAndOpensOne() {
        startServer()
        val activity = openApps()
        waitFor { showsApps(activity) }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals(StubServer.APPS.size, list.adapter!!.itemCount)
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null; 480 by 800 pixels gives the first
        // row room.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(StubServer.APPS[0].title(), first.findViewById<TextView>(R.id.menu_title).text.toString())

        first.findViewById<View>(R.id.menu_install).performClick()
        // Intents started from a row land on the application's shadow; reading one removes it from
        // the queue.
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(StubServer.APPS[0].link()), opened.data)
        // The install intent is pinned to the store's package, not left to any app that handles
        // the link.
        assertEquals("com.android.vending", opened.`package`)
    }

    @Test
    fun installWithNoAppForTheLinkIsIgnored() {
        startServer()
        val activity = openApps()
        waitFor { showsApps(activity) }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        // neither a store app nor any other app opens the link
        while (shadowOf(activity.application).nextStartedActivity != null) { }
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // no activity resolves, so the click passes only if that exception does not escape.
        shadowOf(activity.application).checkActivities(true)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.menu_install).performClick()
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }

    /**
     * Counts live Volley cache and network dispatcher threads across the whole process; a default
     * RequestQueue starts one cache dispatcher and four network dispatchers.
     */
    private fun volleyThreads() =
        Thread.getAllStackTraces().keys.count { it.isAlive && (it is NetworkDispatcher || it is CacheDispatcher) }

    @Test
    fun retriesReuseOneRequestQueue() {
        startServer()
        val activity = openApps()
        waitFor { showsApps(activity) }
        // Baseline taken after the first load. If each retry built a new default queue, two
        // retries would add about ten threads, while reusing the first queue keeps the count at or
        // below this one.
        val threads = volleyThreads()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Giving the active network a Wi-Fi transport makes the device read as online, so the
        // error button's retry goes out to the server.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        repeat(2) {
            activity.findViewById<View>(R.id.btn_error).performClick()
            waitFor { showsApps(activity) }
        }
        assertTrue(volleyThreads() <= threads)
    }

    @Test
    fun withTheServerDownTheErrorViewRetries() {
        // No server is started, so the first request fails and the error view must appear.
        val activity = openApps()
        val error = activity.findViewById<View>(R.id.view_error)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)

        activity.findViewById<View>(R.id.btn_site).performClick()
        assertEquals(Uri.parse("https://appsite.example/"), shadowOf(activity).nextStartedActivity.data)

        // the retry asks again once the device is online
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        startServer()
        activity.findViewById<View>(R.id.btn_error).performClick()
        // The error view hides as soon as the retry is tapped, before any answer arrives.
        assertEquals(View.GONE, error.visibility)
        waitFor { showsApps(activity) }
        assertEquals(StubServer.APPS.size, activity.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
    }
}
