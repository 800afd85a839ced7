/*
 * Supplies either a new DefaultLoadControl for kind 0 or, for any other kind, a fresh Base64 text
 * built from 12 random bytes. Each get call creates a new object.
 */
package app.player.internal;

import android.util.Base64;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.analytics.DefaultPlaybackSessionManager;
import com.google.common.base.Supplier;

/** Supplies a default load control or a new random session id. */
public final class PlaybackDefaultsSupplier<T> implements Supplier<T>
{
    public final int kind;

    public PlaybackDefaultsSupplier(final int kind) {
        this.kind = kind;
    }

    @Override
    public final T get() {
        switch (this.kind) {
            case 0: {
                return (T)new DefaultLoadControl();
            }
            default: {
                // Twelve bytes form exactly four 3-byte groups, so the encoding holds 16 data
                // characters and never needs padding.
                final byte[] array = new byte[12];
                DefaultPlaybackSessionManager.j.nextBytes(array);
                return (T)Base64.encodeToString(array, 10);
            }
        }
    }
}
