/*
 * Reads the accelerometer while the screen is in the foreground. Each reading becomes pitch and
 * roll in degrees plus a resting side, which move the bubble inside its frame and set the angle
 * text. onCreate either closes the screen or keeps the manager and sensor. onResume and onPause
 * register and unregister this activity, so readings arrive only between those calls.
 * onSensorChanged feeds onOrientationChanged directly.
 */
package app.obbefen.cal.ui.home.tools.navigate

import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.level.orientation.Orientation
import app.obbefen.cal.lib.level.orientation.OrientationListener

import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Bubble level on the accelerometer: pitch (bottom edge down is positive) and roll (left edge down
 * is positive) in degrees. Lying flat, the bubble moves both ways and both angles show; standing on
 * an edge, only the tilt along that edge.
 */
class LevelActivity : AppCompatActivity(), OrientationListener, SensorEventListener {

    var levelFrame: ImageView? = null
    var bubbleView: ImageView? = null
    var angleView: TextView? = null
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    /**
     * Set in onCreate. When the accelerometer feature is missing, sensorManager stays null, and
     * this flag keeps onResume and onPause from touching it.
     */
    private var hasSensor = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level)
        levelFrame = findViewById(R.id.levelFrame)
        bubbleView = findViewById(R.id.levelBubble)
        angleView = findViewById(R.id.levelAngle)

        // Without an accelerometer the screen shows a short toast and closes itself.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            Toast.makeText(applicationContext, "گوشی شما از این قابلیت پشتیبانی نمی کند", Toast.LENGTH_SHORT).show()
            hasSensor = false
            finish()
        } else {
            hasSensor = true
            sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasSensor) sensorManager!!.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onPause() {
        super.onPause()
        if (hasSensor) sensorManager!!.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // This is the length of the acceleration vector, about 9.81 at rest, so dividing one axis
        // by it gives the sine of that axis's tilt.
        val g = sqrt(x * x + y * y + z * z)
        // A zero vector would divide by zero below, so that reading is dropped.
        if (g == 0f) return
        // asin keeps both angles within -90..90. Example: x=1.7, y=0, z=9.66 gives g≈9.81, pitch 0
        // and roll asin(0.173)≈10°.
        val pitch = Math.toDegrees(asin((y / g).toDouble())).toFloat()
        val roll = Math.toDegrees(asin((x / g).toDouble())).toFloat()
        // The side facing down is the axis gravity pulls along most.
        val orientation = when {
            // Ties go to the flat case first, then to the top and bottom edges, so x=y=z gives
            // LANDING.
            abs(z) >= abs(x) && abs(z) >= abs(y) -> Orientation.LANDING
            abs(y) >= abs(x) -> if (y > 0) Orientation.BOTTOM else Orientation.TOP
            else -> if (x > 0) Orientation.LEFT else Orientation.RIGHT
        }
        // Only the accelerometer is read, so there is no heading.
        onOrientationChanged(orientation, 0f, pitch, roll)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onOrientationChanged(orientation: Orientation, azimuth: Float, pitch: Float, roll: Float) {
        val bubble = bubbleView!!
        // The bubble rises to the higher side, at most to the rim of the frame at 90 degrees.
        val reach = (levelFrame!!.width - bubble.width) / 2f
        when (orientation) {
            Orientation.LANDING -> {
                bubble.translationX = roll / 90f * reach
                // Because of the minus sign, a positive pitch (bottom edge down) moves the bubble
                // up, towards the raised edge.
                bubble.translationY = -pitch / 90f * reach
                angleView!!.text = SimpleCalendarString.formatText("${pitch.roundToInt()}° ${roll.roundToInt()}°")
            }
            // On the top or bottom edge the bubble keeps to the horizontal midline and slides only
            // with roll.
            Orientation.TOP, Orientation.BOTTOM -> {
                bubble.translationX = roll / 90f * reach
                bubble.translationY = 0f
                angleView!!.text = SimpleCalendarString.formatText("${roll.roundToInt()}°")
            }
            else -> {
                bubble.translationX = 0f
                bubble.translationY = -pitch / 90f * reach
                angleView!!.text = SimpleCalendarString.formatText("${pitch.roundToInt()}°")
            }
        }
    }
}
