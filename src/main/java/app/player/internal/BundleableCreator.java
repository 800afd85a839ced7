/*
 * Rebuilds player objects from Bundles and also acts as a listener-set event and a component
 * factory, with the kind field choosing the behaviour. Kinds 0, 1 and 2 restore a thumb rating, a
 * timeline period and a timeline window, and any other kind restores a track group. Optional keys
 * fall back to defaults, so a sparse Bundle still yields an object, and nested Bundles go through
 * their own classes' creators.
 */
package app.player.internal;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.common.base.MoreObjects;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

/** Restores bundled player objects, creates a Firebase component and serves as an analytics event. */
public final class BundleableCreator implements Bundleable.Creator, ComponentFactory, ListenerSet.Event,
        ListenerSet.IterationFinishedEvent {

    /**
     * Final, so the branch taken by fromBundle and invoke is settled by whichever constructor ran.
     */
    public final int kind;

    public BundleableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Object obj, FlagSet flagSet) {
        // Nothing to do once an iteration has finished.
    }

    @Override
    public final Object b(ComponentContainer componentContainer) {
        // Ignores kind and passes the container straight to the registrar's static method.
        return FirebaseInstallationsRegistrar.a(componentContainer);
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 0: {
                String ratedKey = ThumbRating.i;
                // Precondition: the rating-type entry must equal 3 or the assertion fails, and a
                // missing entry defaults to -1, so it fails as well.
                Assertions.b(bundle.getInt(Rating.c, -1) == 3);
                // If the first flag is false or absent, the no-argument ThumbRating is built and
                // the second flag is never read. Otherwise the second flag, defaulting to false,
                // goes to the constructor.
                return bundle.getBoolean(ThumbRating.i, false) ? new ThumbRating(bundle.getBoolean(ThumbRating.j, false)) : new ThumbRating();
            }
            case 1: {
                int windowIndex = bundle.getInt(Timeline.Period.n, 0);
                // An absent duration becomes -9223372036854775807, which is Long.MIN_VALUE + 1,
                // not zero. The window's time fields below use the same default.
                long durationUs = bundle.getLong(Timeline.Period.o, -9223372036854775807L);
                long positionInWindowUs = bundle.getLong(Timeline.Period.p, 0L);
                boolean placeholder = bundle.getBoolean(Timeline.Period.q, false);
                Bundle adStateBundle = bundle.getBundle(Timeline.Period.r);
                // A missing nested ad-state Bundle yields the shared AdPlaybackState.m rather than
                // null, so the period always gets an ad state.
                AdPlaybackState adPlaybackState = adStateBundle != null ? (AdPlaybackState) AdPlaybackState.s.fromBundle(adStateBundle) : AdPlaybackState.m;
                Timeline.Period period = new Timeline.Period();
                period.j(null, null, windowIndex, durationUs, positionInWindowUs, adPlaybackState, placeholder);
                return period;
            }
            case 2: {
                Bundle mediaItemBundle = bundle.getBundle(Timeline.Window.A);
                // Without a nested media-item Bundle the window gets MediaItem.m instead of null.
                MediaItem mediaItem = mediaItemBundle != null ? (MediaItem) MediaItem.t.fromBundle(mediaItemBundle) : MediaItem.m;
                long presentationStartTimeMs = bundle.getLong(Timeline.Window.B, -9223372036854775807L);
                long windowStartTimeMs = bundle.getLong(Timeline.Window.C, -9223372036854775807L);
                long epochOffsetMs = bundle.getLong(Timeline.Window.D, -9223372036854775807L);
                boolean seekable = bundle.getBoolean(Timeline.Window.E, false);
                boolean dynamic = bundle.getBoolean(Timeline.Window.F, false);
                Bundle liveConfigurationBundle = bundle.getBundle(Timeline.Window.G);
                // Unlike the media item, a missing live configuration stays null.
                MediaItem.LiveConfiguration liveConfiguration = liveConfigurationBundle != null ? (MediaItem.LiveConfiguration) MediaItem.LiveConfiguration.r.fromBundle(liveConfigurationBundle) : null;
                boolean placeholder = bundle.getBoolean(Timeline.Window.H, false);
                long defaultPositionUs = bundle.getLong(Timeline.Window.I, 0L);
                long durationUs = bundle.getLong(Timeline.Window.J, -9223372036854775807L);
                int firstPeriodIndex = bundle.getInt(Timeline.Window.K, 0);
                int lastPeriodIndex = bundle.getInt(Timeline.Window.L, 0);
                long positionInFirstPeriodUs = bundle.getLong(Timeline.Window.M, 0L);
                Timeline.Window window = new Timeline.Window();
                // The placeholder flag read earlier is not an argument of this call, so it is
                // assigned on the field right after.
                window.b(Timeline.Window.y, mediaItem, null, presentationStartTimeMs, windowStartTimeMs, epochOffsetMs, seekable, dynamic, liveConfiguration, defaultPositionUs, durationUs, firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
                window.r = placeholder;
                return window;
            }
            default: {
                String groupKey = Tracks.Group.j;
                Bundle groupBundle = bundle.getBundle(groupKey);
                // getClass throws NullPointerException when the track-group entry is missing, so
                // this is the one key in this branch with no fallback.
                groupBundle.getClass();
                TrackGroup trackGroup = (TrackGroup) TrackGroup.n.fromBundle(groupBundle);
                int[] intArray = bundle.getIntArray(Tracks.Group.m);
                // The group's c value sizes the fallback arrays. With c = 3 and neither array
                // present, the group gets {0, 0, 0} and {false, false, false}.
                int length = trackGroup.c;
                return new Tracks.Group(trackGroup, bundle.getBoolean(Tracks.Group.o, false), (int[]) MoreObjects.firstNonNull(intArray, new int[length]), (boolean[]) MoreObjects.firstNonNull(bundle.getBooleanArray(Tracks.Group.n), new boolean[length]));
            }
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Every kind only requires the listener to be present.
        switch (this.kind) {
            // A null listener makes getClass throw NullPointerException, and a listener of another
            // type makes the cast throw ClassCastException.
            case 5:
                ((AnalyticsListener) obj).getClass();
                return;
            case 6:
                ((AnalyticsListener) obj).getClass();
                return;
            case 7:
                ((AnalyticsListener) obj).getClass();
                return;
            case 8:
                ((AnalyticsListener) obj).getClass();
                return;
            case 9:
                ((AnalyticsListener) obj).getClass();
                return;
            case 10:
                ((AnalyticsListener) obj).getClass();
                return;
            case 11:
                ((AnalyticsListener) obj).getClass();
                return;
            case 12:
                ((AnalyticsListener) obj).getClass();
                return;
            case 13:
                ((AnalyticsListener) obj).getClass();
                return;
            case 14:
                ((AnalyticsListener) obj).getClass();
                return;
            case 15:
                ((AnalyticsListener) obj).getClass();
                return;
            case 16:
                ((AnalyticsListener) obj).getClass();
                return;
            case 17:
                ((AnalyticsListener) obj).getClass();
                return;
            case 18:
                ((AnalyticsListener) obj).getClass();
                return;
            case 19:
                ((AnalyticsListener) obj).getClass();
                return;
            case 20:
                ((AnalyticsListener) obj).getClass();
                return;
            case 21:
                ((AnalyticsListener) obj).getClass();
                return;
            case 23:
                ((AnalyticsListener) obj).getClass();
                return;
            case 24:
                ((AnalyticsListener) obj).getClass();
                return;
            case 25:
                ((AnalyticsListener) obj).getClass();
                return;
            case 26:
                ((AnalyticsListener) obj).getClass();
                return;
            case 27:
                ((AnalyticsListener) obj).getClass();
                return;
            case 28:
                ((AnalyticsListener) obj).getClass();
                return;
            // Reached by kind 22, by 29 and by any kind below 5 or above 28, and it behaves
            // exactly like the listed cases.
            default:
                ((AnalyticsListener) obj).getClass();
                return;
        }
    }

    /**
     * Takes kind 29, which invoke handles in its default branch.
     */
    public BundleableCreator(int count, long elapsedMs, AnalyticsListener.EventTime eventTime) {
        this.kind = 29;
    }

    /**
     * Takes kind 26, one of invoke's explicit cases.
     */
    public BundleableCreator(AnalyticsListener.EventTime eventTime, long timeMs) {
        this.kind = 26;
    }

    /**
     * Passes the caller's kind through unchecked. A value outside 0 to 2 lands in fromBundle's
     * track-group branch, and one outside 5 to 28 lands in invoke's default branch.
     */
    public BundleableCreator(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, int kind) {
        this.kind = kind;
    }

    public BundleableCreator(AnalyticsListener.EventTime eventTime, Object value, int kind) {
        this.kind = kind;
    }

    public BundleableCreator(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs, int kind) {
        this.kind = kind;
    }
}
