/*
 * Each row gets its own instance holding its event, so a click can build a view intent for that
 * event. The URI is the event id appended to the calendar provider's Events URI, and the activity
 * starts from the adapter's context.
 */
package listener;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import app.obbefen.cal.adapter.ListAdapterRoidad;
import app.obbefen.cal.lib.events.GoogleCalendar;

/** A device-calendar event row of ListAdapterRoidad: opens the event in the calendar app. */
public class OpenEventClickListener implements View.OnClickListener {
    public final ListAdapterRoidad adapter;
    public final GoogleCalendar event;

    public OpenEventClickListener(ListAdapterRoidad adapter, GoogleCalendar event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        // If no app handles the event URI, startActivity throws ActivityNotFoundException out of
        // onClick.
        adapter.context.startActivity(new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.eventId)));
    }
}
