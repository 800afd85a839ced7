/*
 * Serves three fixed event rows from a fake provider registered under the calendar authority, and
 * checks how ReadCalendar filters them by start day. One call keeps the events that start on a
 * given day. The other keeps events starting after that day at the current time of day. The rows
 * are laid out positionally, so their values must line up with the columns the reader asks for.
 */
package app.obbefen.cal.lib.event

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReadCalendarTest {

    /** The device calendar: three events, given as the rows the Events table returns. */
    class EventsProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // MatrixCursor takes its column names from the caller's projection, and each addRow
            // array is matched to them by position. The asserts show the id first and the title
            // second.
            val cursor = MatrixCursor(projection)
            // 20:00 on 9 March, the day before; next comes midnight on 10 March, then 08:00 on 2
            // April.
            cursor.addRow(arrayOf(1, "before", "me", millis(2024, Calendar.MARCH, 9, 20), null, "d1"))
            cursor.addRow(arrayOf(2, "on the day", "me", millis(2024, Calendar.MARCH, 10, 0), null, "d2"))
            cursor.addRow(arrayOf(3, "later", "me", millis(2024, Calendar.APRIL, 2, 8), null, "d3"))
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * Builds a local-time instant in the default time zone, with minutes, seconds and
         * milliseconds zeroed, and returns it as a string cursor value. Here m is zero-based, as
         * in Calendar.
         */
        fun millis(y: Int, m: Int, d: Int, hour: Int): String =
            Calendar.getInstance().apply { set(y, m, d, hour, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis.toString()
    }

    @Test
    fun eventsAreFilteredByTheirStartDay() {
        // Registering under "com.android.calendar" routes the reader's queries for that authority
        // to EventsProvider.
        Robolectric.setupContentProvider(EventsProvider::class.java, "com.android.calendar")
        val context = RuntimeEnvironment.getApplication()

        // month is zero-based: March 10th, 2024
        val onDay = ReadCalendar.getEventsOnDate(context, 10, Calendar.MARCH, 2024)
        assertEquals(listOf("on the day"), onDay.map { it.title })
        // eventId 2 shows the id column of the matching row was carried through.
        assertEquals(listOf(2), onDay.map { it.eventId })

        // the countdown list takes what starts after that day at the current time of day: the midnight event is not
        val after = ReadCalendar.getEventsBefore(context, 10, Calendar.MARCH, 2024)
        assertEquals(listOf("later"), after.map { it.title })
    }
}
