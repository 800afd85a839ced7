/*
 * Creates one player component per get call, chosen by kind, from the source object given at
 * construction. The source is a Context for kinds 0 to 3 and a Class for any other kind. Kinds 0
 * to 2 build a new instance every time, kind 3 returns one shared bandwidth meter, and the default
 * branch instantiates a MediaSource.Factory by reflection.
 */
package app.player.internal;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.common.base.Supplier;

public final class PlayerComponentSupplier<T> implements Supplier<T>
{
    public final int kind;
    /**
     * Its runtime type must suit the kind, or get throws ClassCastException.
     */
    public final Object source;

    public PlayerComponentSupplier(final Object source, final int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final T get() {
        switch (this.kind) {
            case 0: {
                return (T)new DefaultRenderersFactory((Context)this.source);
            }
            case 1: {
                return (T)new DefaultMediaSourceFactory((Context)this.source, new DefaultExtractorsFactory());
            }
            case 2: {
                return (T)new DefaultTrackSelector((Context)this.source);
            }
            case 3: {
                final Context context = (Context)this.source;
                DefaultBandwidthMeter meter;
                // Lazily creates the shared bandwidth meter.
                synchronized (DefaultBandwidthMeter.class) {
                    if (DefaultBandwidthMeter.t == null) {
                        final DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(context);
                        DefaultBandwidthMeter.t = new DefaultBandwidthMeter(builder.a, builder.b, builder.c, builder.d, builder.e);
                    }
                    meter = DefaultBandwidthMeter.t;
                }
                return (T)meter;
            }
            default: {
                try {
                    // Needs a public no-argument constructor. Any failure here, including a source
                    // that is not a Class or an instance that is not a MediaSource.Factory, is
                    // rethrown wrapped in IllegalStateException.
                    return (T)(MediaSource.Factory)((Class)this.source).getConstructor((Class<?>[])new Class[0]).newInstance(new Object[0]);
                }
                catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
