/*
 * Feeds a flat accelerometer reading and a fixed magnetic field to SimpleCompass through shadow
 * sensors, and checks the heading it reports. headingFor adds both sensors, builds the compass,
 * sets a listener and starts listening. It then sends the same pair of readings 400 times so the
 * smoothed value settles, and returns the last heading. The north case folds the result with %
 * 360, so a value just under 360 passes as 0.
 */
package app.obbefen.cal.lib.level

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class SimpleCompassTest {

    private fun headingFor(magnetic: FloatArray): Float {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        // Both sensors are added to the shadow manager before the compass is built, so any sensor
        // lookup it makes finds them.
        shadowOf(manager).addSensor(accelerometer)
        shadowOf(manager).addSensor(magnetometer)
        val compass = SimpleCompass(RuntimeEnvironment.getApplication())
        // Stays NaN if the listener never fires, which fails the assert.
        var heading = Float.NaN
        compass.listener = SimpleCompass.CompassListener { heading = it }
        compass.startListening()
        // the filter keeps 97 % of the old value: feed the same reading until it settles
        repeat(400) {
            // 0.97 to the 400th power is about 5e-6, so after 400 rounds the starting value no
            // longer counts. 9.81 on z alone means gravity runs straight through the screen, the
            // device lying flat.
            shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 9.81f)).build())
            shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(magnetic).build())
        }
        return heading
    }

    @Test
    fun flatDeviceReportsTheHeadingOfMagneticNorth() {
        // north straight ahead (+y), then to the device's left (-x): the device faces east
        assertEquals(0f, headingFor(floatArrayOf(0f, 30f, -40f)) % 360f, 0.5f)
        assertEquals(90f, headingFor(floatArrayOf(-30f, 0f, -40f)), 0.5f)
    }
}
