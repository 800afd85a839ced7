package welvavik

import android.view.Display
import app.obbefen.cal.lib.level.SimpleCompass
import app.obbefen.cal.ui.azan.QiblaActivity
import runnables.UiUpdateRunnable
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.BundledExtractorsAdapter
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper

/**
 * One class serves three callback roles, and target is cast to whichever type the called method
 * needs. A wrong target type fails with ClassCastException only when that callback fires.
 */
class DisplayCompassListener(private val target: Any) : ProgressiveMediaExtractor.Factory,
	SimpleCompass.CompassListener, VideoFrameReleaseHelper.DisplayHelper.Listener {

	override fun a(display: Display?) {
		val releaseHelper = target as VideoFrameReleaseHelper
		if (display != null) {
			// Frame duration in nanoseconds, offset set to 80% of it
			releaseHelper.k = (1000000000.0 / display.refreshRate).toLong()
			releaseHelper.l =
				releaseHelper.k * 80 / 100
		} else {
			Log.f(
				"VideoFrameReleaseHelper",
				"Unable to query display refresh rate"
			)
			// Without a display both values are marked unset instead of left stale.
			releaseHelper.k = C.TIME_UNSET
			releaseHelper.l = C.TIME_UNSET
		}
	}

	override fun createProgressiveMediaExtractor(): ProgressiveMediaExtractor {
		return BundledExtractorsAdapter(target as ExtractorsFactory)
	}

	override fun onAzimuthChanged(azimuth: Float) {
		val qiblaActivity = target as QiblaActivity
		// Compass updates may arrive off the main thread, so the UI update is posted to it.
		qiblaActivity.runOnUiThread(UiUpdateRunnable(qiblaActivity, azimuth, 1))

	}
}
