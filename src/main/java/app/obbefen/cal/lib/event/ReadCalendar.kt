/*
 * Reads every event row from the device calendar provider into GoogleCalendar objects and filters
 * them against a caller-given day. getEventsBefore keeps events starting after that moment, while
 * getEventsOnDate and its alias readEvents keep events whose start falls on that calendar day.
 * Both query CalendarContract.Events with no selection and map columns by position. Each parses
 * the start as epoch milliseconds, swallows any exception raised while reading, and closes the
 * cursor before returning what was collected. The query itself runs before the try, so a failing
 * query, for example without READ_CALENDAR, reaches the caller.
 */
package app.obbefen.cal.lib.event

import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract
import java.text.SimpleDateFormat
import java.util.Calendar

object ReadCalendar {


    // all events after selected date
    fun getEventsBefore(
        context: Context, dateDay: Int, dateMonth: Int, dateYear: Int
    ): ArrayList<GoogleCalendar> {

        // The selected moment keeps the current time of day, and dateMonth goes straight into
        // Calendar.MONTH, so it is zero-based, with 0 meaning January.
        val selectDate= Calendar.getInstance()
        selectDate[Calendar.DAY_OF_MONTH] = dateDay
        selectDate[Calendar.MONTH] = dateMonth
        selectDate[Calendar.YEAR] = dateYear
        val evtdate = Calendar.getInstance()

        // The order here fixes the indexes read below: 0 id, 1 title, 2 organizer, 3 dtstart, 4
        // dtend, 5 description.
        val projection = arrayOf("_id", "title", "organizer", "dtstart", "dtend", "description")
        val cur: Cursor? = context.contentResolver.query(
            CalendarContract.Events.CONTENT_URI, projection, null, null, null
        )
        val calendar = ArrayList<GoogleCalendar>()

        try {
            if (cur != null) {
                if (cur.count > 0) {
                    while (cur.moveToNext()) {
                        val event = GoogleCalendar()
                        event.eventId = cur.getInt(0)
                        event.title = cur.getString(1)
                        event.organizer = cur.getString(2)
                        // The start (dtstart) is stored in note and the end (dtend) in date; the
                        // filter below reads note.
                        event.note = cur.getString(3)
                        event.date = cur.getString(4)

                        // location receives the description column.
                        event.location = cur.getString(5)
                        // The start is epoch milliseconds; a null start throws here, the catch
                        // ends the loop, and events gathered so far are still returned.
                        evtdate.timeInMillis = event.note!!.toLong()
                        // The comparison is strict, so an event starting exactly at the selected
                        // moment is left out.
                        if (selectDate.before(evtdate)) {
                            calendar.add(event)
                        }
                    }
                }
            }
        } catch (e: AssertionError) {
            // AssertionError is an Error, not an Exception, so it needs its own catch.
            e.printStackTrace()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The cursor is closed after both catches, so it is released even when reading stopped
        // early.
        cur?.close()
        return calendar

    }

    /**
     * Forwards unchanged to getEventsOnDate.
     */
    fun readEvents(context: Context, dateDay: Int, dateMonth: Int, dateYear: Int) =
        getEventsOnDate(context, dateDay, dateMonth, dateYear)

    // all event date for selected date
    fun getEventsOnDate(
        context: Context, dateDay: Int, dateMonth: Int, dateYear: Int
    ): ArrayList<GoogleCalendar> {

        // A date-only pattern drops the time of day, so two moments format equally only when they
        // share day, month and year in the default time zone.
        val df = SimpleDateFormat("dd/MM/yyyy")

        val selectDate= Calendar.getInstance()
        selectDate[Calendar.DAY_OF_MONTH] = dateDay
        selectDate[Calendar.MONTH] = dateMonth
        selectDate[Calendar.YEAR] = dateYear

        val selectDate1= Calendar.getInstance()
        selectDate1[Calendar.DAY_OF_MONTH] = dateDay
        selectDate1[Calendar.MONTH] = dateMonth
        selectDate1[Calendar.YEAR] = dateYear
        selectDate1.add(Calendar.DAY_OF_MONTH, 1)




        val evtdate = Calendar.getInstance()
        val projection = arrayOf("_id", "title", "organizer", "dtstart", "dtend", "description")
        val cur: Cursor? = context.contentResolver.query(CalendarContract.Events.CONTENT_URI, projection, null, null, null)
        val calendar = ArrayList<GoogleCalendar>()

        try {
            if (cur != null) {
                if (cur.count > 0) {
                    while (cur.moveToNext()) {
                        val event = GoogleCalendar()
                        event.eventId = cur.getInt(0)
                        event.title = cur.getString(1)
                        event.organizer = cur.getString(2)
                        event.note = cur.getString(3)
                        event.date = cur.getString(4)
                        event.location = cur.getString(5)
                        evtdate.timeInMillis = event.note!!.toLong()
                        val s1 = df.format(evtdate.time)
                        val s2 = df.format(selectDate.time)
                        // Both strings have the fixed dd/MM/yyyy width, so contains is true only
                        // when they are equal.
                        if (s1.contains(s2)){
                            calendar.add(event)
                        }
                    }
                }
            }
        } catch (e: AssertionError) {
            e.printStackTrace()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        cur?.close()
        return calendar

    }

}
