/*
 * Shows a compass screen that points toward the Kaaba from a location passed in the intent, over a
 * randomly chosen backdrop picture. On devices without a compass sensor, onCreate ends the
 * activity. Otherwise it turns the compass layout by the bearing from the given point to the Kaaba
 * and creates a SimpleCompass whose listener is tied to this activity. The start and stop
 * lifecycle callbacks start the compass or unregister it from its sensor manager, each only when
 * hasCompass is true.
 */
package app.obbefen.cal.ui.azan

import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.obbefen.cal.R
import app.obbefen.cal.lib.level.SimpleCompass

import com.bumptech.glide.Glide

import welvavik.DisplayCompassListener

import java.util.Random

@Suppress("DEPRECATION", "SpellCheckingInspection", "NAME_SHADOWING")
class QiblaActivity : AppCompatActivity() {

    companion object {

        private const val DEFAULT_INDEX = 0
    }

    var compassView: ImageView? = null
    var needleView: ImageView? = null
    private var compass: SimpleCompass? = null
    private var compassLayout: RelativeLayout? = null

    var bearing: Float = 0.toFloat()
    /**
     * Set in onCreate before any lifecycle callback reads it; it guards every !! on compass, which
     * stays null when the device lacks the sensor.
     */
    private var hasCompass = false
    /**
     * Fixed Kaaba coordinates in decimal degrees, used as the bearing target.
     */
    private var kaabaLatitude = 21.42309
    private var kaabaLongitude = 39.826345

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qibla)

        val backdropView = findViewById<ImageView>(R.id.backdrop)
        compassView = findViewById<ImageView>(R.id.imageViewCompass)
        needleView = findViewById<ImageView>(R.id.imageViewCompassz)
        compassLayout = findViewById<RelativeLayout>(R.id.compassz)

        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Toast.makeText(
                    applicationContext,
                    "گوشی شما از این قابلیت پشتیبانی نمی کند",
                    Toast.LENGTH_SHORT
            ).show()
            hasCompass = false
            // finish() does not return from onCreate, so the picture loading below still runs;
            // hasCompass being false keeps the later callbacks away from the null compass.
            finish()
        } else {
            hasCompass = true
            kaabaLatitude = 21.42309
            kaabaLongitude = 39.826345

            val mylocation = Location("service Provider")
            val latitude = intent.getStringExtra("lat")!!

            mylocation.latitude = latitude.toDouble()
            val longitude = intent.getStringExtra("long")!!
            mylocation.longitude = longitude.toDouble()

            val destlocation = Location("service Provider")
            destlocation.latitude = kaabaLatitude
            destlocation.longitude = kaabaLongitude

            // bearingTo gives the initial great-circle bearing in degrees east of true north, from
            // -180 to 180; for example, a bearing of 60 turns the layout 60 degrees clockwise.
            val qiblaBearing = mylocation.bearingTo(destlocation)
            compassLayout!!.rotation = qiblaBearing

            Toast.makeText(
                    this,
                    "برای عملکرد دقیق تر لطفا پیش از استفاده گوشی را به مدت ده ثانیه در جهات مختلف در هوا تکان دهید",
                    Toast.LENGTH_LONG
            ).show()
            compass = SimpleCompass(this)
            compass!!.listener = DisplayCompassListener(this)
        }

        try {
            // nextInt(11) yields 0 to 10, so adding 1 picks one of mah1.jpg through mah11.jpg.
            val randomized = Random().nextInt(11) + 1

            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/pic/mah$randomized.jpg"))
                    .into(backdropView)
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/pic/ic_needlez.png"))
                    .into(findViewById<ImageView>(R.id.imageViewCompassz))
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/pic/ic_needle.png"))
                    .into(findViewById<ImageView>(R.id.imageViewNeedle))
        } catch (e: Exception) {
        }
    }

    public override fun onPause() {
        super.onPause()

        if (hasCompass) {
            val compass = compass!!
            // Unregisters the compass as a sensor listener while the screen is not in the
            // foreground; onResume starts it again.
            compass.sensorManager.unregisterListener(compass)
        }
    }

    public override fun onResume() {
        super.onResume()

        if (hasCompass) {
            compass!!.start()
        }
    }

    public override fun onStart() {
        super.onStart()

        // Both onStart and onResume call start(), so on a fresh launch it runs twice in a row.
        if (hasCompass) {
            compass!!.start()
        }
    }

    public override fun onStop() {
        super.onStop()

        if (hasCompass) {
            val compass = compass!!
            compass.sensorManager.unregisterListener(compass)
        }
    }
}
