package welvavik

import app.obbefen.cal.lib.level.SimpleCompass
import app.obbefen.cal.ui.azan.QiblaActivity
import rotation.UiUpdateRunnable

/** Turns the qibla screen's needle and dial with each compass heading. */
class DisplayCompassListener(private val qiblaActivity: QiblaActivity) : SimpleCompass.CompassListener {

	override fun onAzimuthChanged(azimuth: Float) {
		// Compass updates may arrive off the main thread, so the UI update is posted to it.
		qiblaActivity.runOnUiThread(UiUpdateRunnable(qiblaActivity, azimuth, 1))

	}
}
