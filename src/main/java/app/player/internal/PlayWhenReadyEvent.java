/*
 * Captures a play-when-ready flag at construction. When invoked, it casts the listener to
 * Player.Listener and passes the stored flag to that interface's c method.
 */
package app.player.internal;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayWhenReadyEvent implements ListenerSet.Event
{
    public final boolean playWhenReady;

    public PlayWhenReadyEvent(final boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public final void invoke(final Object o) {
        ((Player.Listener)o).c(this.playWhenReady);
    }
}
