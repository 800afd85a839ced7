/*
 * Delivers a list to listeners in a mode fixed by the constructor used. The list-only constructor
 * sets mode 0, which passes the list to Player.Listener's d method. The constructor taking an
 * EventTime sets mode 1, which only casts the listener to AnalyticsListener.
 */
package app.player.internal;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.List;

public final class TracksEvent implements ListenerSet.Event
{
    public final int mode;
    public final List items;

    public TracksEvent(final AnalyticsListener.EventTime eventTime, final List items) {
        this.mode = 1;
        this.items = items;
    }

    @Override
    public final void invoke(final Object o) {
        switch (this.mode) {
            case 0: {
                ((Player.Listener)o).d(this.items);
                break;
            }
            default: {
                ((AnalyticsListener)o).getClass();
                break;
            }
        }
    }

    public TracksEvent(final List items) {
        this.mode = 0;
        this.items = items;
    }
}
