/*
 * Turns one input into one output, with the kind fixed at construction choosing how. Kind 0 wraps
 * a Clock in a new DefaultAnalyticsCollector, and kinds 1 to 3 convert a Map, String or Collection
 * through static library methods. Any other kind returns the input unchanged, and an input of the
 * wrong type fails with ClassCastException.
 */
package app.player.internal;

import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.TreeBasedTable;
import com.google.common.net.MediaType;

import java.util.Collection;
import java.util.Map;

public final class AnalyticsMappingFunction<T, R> implements Function<T, R>
{
    public final int kind;

    public AnalyticsMappingFunction(final int kind) {
        this.kind = kind;
    }

    @Override
    public final R apply(final T t) {
        switch (this.kind) {
            case 0: {
                return (R)new DefaultAnalyticsCollector((Clock)t);
            }
            case 1: {
                return (R)TreeBasedTable.a((Map)t);
            }
            case 2: {
                return (R)MediaType.a((String)t);
            }
            case 3: {
                return (R)ImmutableMultiset.copyOf((Collection)t);
            }
            default: {
                // Kinds below 0 or above 3 all end here and pass the input through as the result.
                return (R)t;
            }
        }
    }
}
