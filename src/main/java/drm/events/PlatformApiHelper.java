/*
 * Gathers static one-call wrappers around newer Android platform APIs: content info builders,
 * playback metrics builders, job scheduling, package checksum requests and window insets. Most
 * wrappers pass their arguments straight through, while a few supply a fixed value or cast. Being
 * abstract with only static members, the class is used without an instance.
 */
package drm.events;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.content.pm.PackageManager;
import android.media.metrics.PlaybackMetrics;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import com.google.android.gms.internal.ads.zzauz;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class PlatformApiHelper {
	/**
	 * Returns the builder that the platform setter returns, so further settings can be chained;
	 * the version string is fixed here.
	 */
	public static PlaybackMetrics.Builder withPlayerVersion(PlaybackMetrics.Builder builder) {
		return builder.setPlayerVersion("1.2.0-beta01");
	}

	/**
	 * Chains like the version setter, with a fixed player name.
	 */
	public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder builder) {
		return builder.setPlayerName("AndroidXMedia3");
	}

	public static void applyFlags(ContentInfo.Builder builder, int flags) {
		builder.setFlags(flags);
	}

	/**
	 * Starts a new builder pre-filled from an existing content info, so the copy can be changed
	 * and rebuilt while the original stays as it was.
	 */
	public static ContentInfo.Builder copyContentInfoBuilder(ContentInfo contentInfo) {
		return new ContentInfo.Builder(contentInfo);
	}

	public static void noOp() {
		// Intentionally blank.
	}

	/**
	 * Passes false as the include-splits flag and the list as the trusted-installer list. Results
	 * arrive later through the given listener, and lookup or certificate failures surface as the
	 * declared checked exceptions.
	 */
	public static void requestPackageChecksums(PackageManager packageManager, String apkPath, ArrayList emptyChecksums, zzauz onChecksumsReadyListener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
		packageManager.requestChecksums(apkPath, false, 8, emptyChecksums, onChecksumsReadyListener);
	}

	public static void applySource(ContentInfo.Builder builder, int source) {
		builder.setSource(source);
	}

	public static void applyClip(ContentInfo.Builder builder, ClipData clip) {
		builder.setClip(clip);
	}

	public static void applyLinkUri(ContentInfo.Builder builder, Uri linkUri) {
		builder.setLinkUri(linkUri);
	}

	public static void applyExtras(ContentInfo.Builder builder, Bundle extras) {
		builder.setExtras(extras);
	}

	/**
	 * Changes the builder in place and returns nothing, so it cannot be chained.
	 */
	public static void applyExpedited(JobInfo.Builder builder) {
		builder.setExpedited(true);
	}

	/**
	 * Unchecked cast: an object that does not implement OutcomeReceiver throws ClassCastException
	 * here, while null passes through as null.
	 */
	public static OutcomeReceiver toOutcomeReceiver(Object credentialManager) {
		return (OutcomeReceiver) credentialManager;
	}

	public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
		return new ContentInfo.Builder(clip, source);
	}

	/**
	 * Asks for the corner at position 0. The platform returns null when the display has no such
	 * corner, so callers must check.
	 */
	public static RoundedCorner getRoundedCorner(WindowInsets insets) {
		return insets.getRoundedCorner(0);
	}
}
