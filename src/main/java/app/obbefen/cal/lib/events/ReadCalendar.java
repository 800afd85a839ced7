/*
 * Reads rows from the device calendar's events provider and keeps those that start on a given day,
 * or up to 100 that start after it. The two static queries follow the same steps: build a Calendar
 * from day, zero-based month and year; query every event with a six-column projection; turn each
 * row into a GoogleCalendar; and keep it if its start time passes the test. The three instance
 * methods only delegate, and two of them go to the same after-date query. An exception while
 * walking the rows is printed and ends the walk, and the events found up to that point are
 * returned.
 */
package app.obbefen.cal.lib.events;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ReadCalendar {
    public ArrayList readEvents(Context c, int day, int month, int year) {
        return eventsForDay(c, day, month, year);
    }

    public ArrayList readOtherEvents(Context c, int day, int month, int year) {
        return eventsAfterDate(c, day, month, year);
    }

    public ArrayList readSecondaryEvents(Context c, int day, int month, int year) {
        return eventsAfterDate(c, day, month, year);
    }

    /**
     * Matches on the calendar date alone. For example, day=5 and month=2 formats as 05/03 followed
     * by the four-digit year, because Calendar months start at 0. An event whose DTSTART falls on
     * that local date formats to the same string and is kept.
     */
    public static ArrayList eventsForDay(Context c, int day, int month, int year){
        Format formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Only the date fields are set, so the current time of day stays in searchDate, and only
        // its date is read here.
        Calendar searchDate = Calendar.getInstance();
        searchDate.set(Calendar.DAY_OF_MONTH, day);
        searchDate.set(Calendar.MONTH, month);
        searchDate.set(Calendar.YEAR, year);

        Calendar afterSearch = Calendar.getInstance();
        afterSearch.set(Calendar.DAY_OF_MONTH, day);
        afterSearch.set(Calendar.MONTH, month);
        afterSearch.set(Calendar.YEAR, year);
        afterSearch.add(Calendar.DAY_OF_MONTH, 1);

        Calendar compareDate = Calendar.getInstance();

        String[] projection = new String[] {
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.ORGANIZER,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.DESCRIPTION
        };

        ContentResolver mResolver = c.getContentResolver();
        // A null selection and a null sort order return every event in provider order, so the date
        // filtering is done in Java over all rows.
        Cursor cursor = mResolver.query(CalendarContract.Events.CONTENT_URI, projection, null, null, null);

        ArrayList calenderEvent = new ArrayList<>();
        try {
            // A null or empty cursor skips the loop and returns an empty list.
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    final GoogleCalendar event = new GoogleCalendar();
                    event.eventId = cursor.getInt(0);
                    event.title = cursor.getString(1);
                    cursor.getString(2);
                    // Columns are read by their position in the projection, so 3 is DTSTART,
                    // stored as epoch milliseconds.
                    event.startTime = cursor.getString(3);
                    cursor.getString(4);
                    cursor.getString(5);

                    // A null or non-numeric start makes parseLong throw NumberFormatException. The
                    // catch below ends the loop but keeps earlier matches.
                    compareDate.setTimeInMillis(Long.parseLong(event.startTime));
                    // Both strings come from the same dd/MM/yyyy formatter in the default time
                    // zone and have equal length, so contains works as an equality test.
                    if(formatter.format(compareDate.getTime()).contains(formatter.format((searchDate.getTime())))){
                        calenderEvent.add(event);
                    }
                }
            }
        } catch (AssertionError ex) { ex.printStackTrace(); }
          catch (Exception e) { e.printStackTrace(); }

        // Placed after the try block so the cursor is closed even when a row throws.
        if (cursor != null) { cursor.close(); }
        return calenderEvent;
    }

    public static ArrayList eventsAfterDate(Context c, int day, int month, int year){
        // searchDate keeps the current clock time. Called at 14:00 for a given day, an event at
        // 15:00 that day counts as after it, and one at 13:00 does not.
        Calendar searchDate = Calendar.getInstance();
        searchDate.set(Calendar.DAY_OF_MONTH, day);
        searchDate.set(Calendar.MONTH, month);
        searchDate.set(Calendar.YEAR, year);

        Calendar compareDate = Calendar.getInstance();

        String[] projection = new String[] {
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.ORGANIZER,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.DESCRIPTION
        };

        ContentResolver mResolver = c.getContentResolver();
        Cursor cursor = mResolver.query(CalendarContract.Events.CONTENT_URI, projection, null, null, null);

        ArrayList calenderEvent = new ArrayList<>();
        try
        {
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    final GoogleCalendar event = new GoogleCalendar();
                    event.eventId = cursor.getInt(0);
                    event.title = cursor.getString(1);
                    cursor.getString(2);
                    event.startTime = cursor.getString(3);
                    cursor.getString(4);
                    cursor.getString(5);

                    compareDate.setTimeInMillis(Long.parseLong(event.startTime));
                    // After 100 matches the loop keeps reading rows but adds none. The 100 are the
                    // first in provider order, which is not necessarily chronological.
                    if (calenderEvent.size() < 100) {
                        // before is strict, so an event starting at exactly searchDate's instant
                        // is excluded.
                        if(searchDate.before(compareDate)){
                            calenderEvent.add(event);
                        }
                    }
                }
            }
        } catch (AssertionError ex) { ex.printStackTrace(); }
          catch (Exception e) { e.printStackTrace(); }

        if (cursor != null) { cursor.close(); }
        return calenderEvent;
    }
}
