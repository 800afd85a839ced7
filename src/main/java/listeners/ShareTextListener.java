/*
 * Passes the held event's title to the share helper as both its second and third arguments, using
 * the clicked view's context. The kind and adapter fields are stored, but onClick reads neither.
 */
package listeners;

import android.view.View;

import app.obbefen.cal.lib.events.GoogleCalendar;
import app.obbefen.cal.lib.simple_Code;

import androidx.recyclerview.widget.RecyclerView;

/** A device-calendar event row (ui/home/db ListAdapterRoidad): shares the event's title. */
public class ShareTextListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter<?> adapter;
    public final GoogleCalendar event;

    public ShareTextListener(int kind, RecyclerView.Adapter<?> adapter, GoogleCalendar event) {
        this.kind = kind;
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        simple_Code.INSTANCE.shareText(v.getContext(), event.title, event.title);
    }
}
