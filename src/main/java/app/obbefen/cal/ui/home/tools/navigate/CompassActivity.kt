/*
 * Rotates a compass image from sensor updates while the activity is on screen. onCreate checks for
 * the compass sensor feature: without it, it shows a message and finishes; with it, it builds a
 * SimpleCompass whose listener sends each new azimuth to the UI thread through UiUpdateRunnable.
 * compassAvailable guards every start and unregister call, so compass is dereferenced only after
 * it was created. Glide loads a random background and the needle image from assets.
 */
package app.obbefen.cal.ui.home.tools.navigate

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri

import app.obbefen.cal.R
import app.obbefen.cal.lib.level.SimpleCompass

import com.bumptech.glide.Glide

import rotation.UiUpdateRunnable

import java.util.Random

@SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "CutPasteId",
    "NotifyDataSetChanged"
)
class CompassActivity : AppCompatActivity() {
    /**
     * Public state shared with the activity instance that is passed to UiUpdateRunnable with each
     * azimuth.
     */
    var currentAngle: Float = 0f
    private var compass: SimpleCompass? = null
    var compassView: ImageView? = null
    private var compassAvailable = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compass)

        // پس زمینه
        val imageViewBackground = findViewById<ImageView>(R.id.backdrop)
        // صفحه قطب نما
        compassView = findViewById(R.id.imageViewCompass)
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Toast.makeText(applicationContext, "گوشی شما از این قابلیت پشتیبانی نمی کند", Toast.LENGTH_SHORT
            ).show()
            // Keeps the lifecycle methods below from dereferencing the null compass after finish.
            compassAvailable = false
            finish()
        } else {
            compassAvailable = true
            Toast.makeText(
                this, "برای عملکرد دقیق گوشی را چند ثانیه در هوا بچرخانید", Toast.LENGTH_LONG
            ).show()
            compass = SimpleCompass(this).apply {
                // چرخاندن صفحه قطب نما با تغییر جهت
                listener = SimpleCompass.CompassListener { newAzimuth ->
                    runOnUiThread(UiUpdateRunnable(this@CompassActivity, newAzimuth, 0))
                }
            }
        }

        // Image loading failures are only printed and do not stop the activity.
        try {
            // بدست آوردن یک عدد (نام فایل) به صورت رندوم بین 1 تا 11
            val rand = Random()
            // nextInt(11) returns 0 to 10, so a result of 0 loads mah1.jpg.
            val drawable: Int = rand.nextInt(11) + 1
            // قرار دادن یک عکس به عنوان فایل پس زمینه
            Glide.with(this).load("file:///android_asset/pic/mah$drawable.jpg".toUri())
                .into(imageViewBackground)
            val imageView = findViewById<ImageView>(R.id.imageViewNeedle)
            Glide.with(this).load("file:///android_asset/pic/ic_needle.png".toUri())
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // start runs both here and in onStart, so a normal launch calls it twice before the first
        // pause.
        if (compassAvailable) compass!!.start()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering in both onPause and onStop stops sensor updates once the activity is no
        // longer in front.
        if (compassAvailable) compass!!.sensorManager.unregisterListener(compass)
    }

    override fun onStart() {
        super.onStart()
        if (compassAvailable) compass!!.start()
    }

    override fun onStop() {
        super.onStop()
        if (compassAvailable) compass!!.sensorManager.unregisterListener(compass)
    }
}
