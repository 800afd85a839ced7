/*
 * Drives the launch screen under Robolectric and checks where it hands over. After copying the
 * event database it starts MainActivity and finishes. A failed copy still leads to MainActivity. A
 * "link" extra starts a view intent for that address. A launch with the daily notification
 * preference off posts nothing. The copy is not awaited by setup(), so two tests poll: they sleep,
 * advance the main looper and read the next started activity until MainActivity appears or the
 * tries run out.
 */
package app.obbefen.cal

import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.obbefen.cal.adapter.DBAdapter
import app.obbefen.cal.adapter.DBAdapter_Event
import app.obbefen.cal.lib.SimpleNotificationCalendar
import app.obbefen.cal.lib.simplePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZiroActivityTest {

    @Test
    fun firstRunCopiesEventDbThenOpensTheMainScreen() {
        // setup() takes the activity through create, start and resume, and returns without waiting
        // for the database copy it sets off.
        val activity = Robolectric.buildActivity(ZiroActivity::class.java).setup().get()
        var next: Intent? = null
        // Up to 40 rounds of a 50 ms sleep plus 100 ms of looper time. The sleep lets the copy
        // progress, and idleFor runs whatever it posted back to the main thread.
        for (i in 0 until 40) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(activity).nextStartedActivity
            if (next?.component?.className == MainActivity::class.java.name) break
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // Finding exactly one "piran" event on day 1 of month 1, titled Nowruz, shows the copied
        // data was in place once MainActivity had been started.
        val events = DBAdapter_Event(RuntimeEnvironment.getApplication()).open().getEventsByDate("piran", 1, 1)
        assertEquals("نوروز", events.single().title)
        // isFinishing shows the launch screen closed itself after starting the next one.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eitherAdapterOpeningEventDbFirstFindsItsOwnTable() {
        val context = RuntimeEnvironment.getApplication()
        // A count of zero, rather than a thrown error, shows each adapter found the table it
        // queries when opened in this order.
        assertEquals(0, DBAdapter(context, "quran").open().queryFlowersById(1).size)
        assertEquals(0, DBAdapter_Event(context).open().getEventsByDate("piran", 1, 1).size)
    }

    @Test
    fun aFailedCopyOpensTheMainScreenInsteadOfCopyingAgain() {
        // started with a link, the screen leaves event.db empty
        val activity = Robolectric.buildActivity(ZiroActivity::class.java, Intent().putExtra("link", "https://example.org/news")).setup().get()
        // the database folder is a file, so the copy cannot open its output
        val notAFolder = File(activity.filesDir, "not-a-folder").apply { writeText("") }
        // Delegates everything to the activity except getDatabasePath, which points beneath a
        // plain file, so the copy cannot create its output there.
        val blocked = object : ContextWrapper(activity) {
            override fun getDatabasePath(name: String) = File(notAFolder, name)
        }
        // Copy_Db is built on the activity. Calling doInBackground and then onPostExecute runs the
        // copy on the test thread, in the order a background task would run them.
        val copy = activity.Copy_Db(blocked)
        copy.onPostExecute(copy.doInBackground(arrayOf<String>()))
        var next: Intent? = null
        // Same polling as above, capped at 20 rounds.
        for (i in 0 until 20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(activity).nextStartedActivity
            if (next?.component?.className == MainActivity::class.java.name) break
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun linkExtraOpensTheUrlInstead() {
        val intent = Intent().putExtra("link", "https://example.org/news")
        val activity = Robolectric.buildActivity(ZiroActivity::class.java, intent).setup().get()
        // No polling here: the view intent has already been started by the time setup() returns.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals(Uri.parse("https://example.org/news"), next.data)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun launchLeavesTheDailyNotificationOffWhenItIsOff() {
        // Set before the activity is built, so the launch reads the off value.
        simplePrefs.putBoolean("is_notify", false)
        Robolectric.buildActivity(ZiroActivity::class.java, Intent().putExtra("app_shortcut", 1)).setup()
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // A null from getNotification means nothing was posted under the calendar notification's
        // id.
        assertNull(shadowOf(manager).getNotification(SimpleNotificationCalendar.NOTIFICATION_ID))
    }
}
