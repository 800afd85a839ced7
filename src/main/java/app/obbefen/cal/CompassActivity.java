/*
 * Shows a compass screen over a randomly picked backdrop image, and closes at once on devices that
 * report no compass sensor. onCreate inflates the layout, keeps the compass images and layout in
 * public fields, and, when a compass exists, builds a SimpleCompass whose listener is a
 * CompassRotationListener built with this activity. The hasCompass flag set in onCreate guards
 * every lifecycle method: onStart and onResume call start, while onPause and onStop unregister the
 * compass from its sensor manager.
 */
package app.obbefen.cal;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.obbefen.cal.lib.level.SimpleCompass;
import app.obbefen.cal.lib.Ui_Design;

import callback.CompassRotationListener;

import com.bumptech.glide.Glide;

import java.util.Random;

public class CompassActivity extends AppCompatActivity {


    public  ImageView compassImage;
    public ImageView compassImageOverlay;
    public SimpleCompass compass;
    /**
     * Target coordinates in decimal degrees; onCreate assigns the same values again before copying
     * them into a Location.
     */
    public Double kaabaLatitude=21.42309;
    public Double kaabaLongitude=39.826345;
    public float heading;
    public static final int DEFAULT_STATE = 0;

    public RelativeLayout compassLayout;

    /**
     * Stays false when the compass feature is missing, so the lifecycle methods never dereference
     * the unset compass field.
     */
    public boolean hasCompass =false;

    @Override

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);



        switch (newConfig.orientation) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is applied before setContentView so the views inflated next use the chosen
        // theme.
        AppCompatDelegate.setDefaultNightMode(new Ui_Design().getThemeMode());
        setContentView(R.layout.activity_compass);
        ImageView backdrop = findViewById(R.id.backdrop);
        Random rand = new Random();
        // nextInt(11) yields 0 to 10, so the asset loaded is mah1.jpg through mah11.jpg; a draw of
        // 10 gives mah11.jpg.
        int nextRandom = rand.nextInt(11)+1;
        Glide.with(this).load(Uri.parse("file:///android_asset/pic/mah" + nextRandom + ".jpg")).into(backdrop);
        compassImage = findViewById(R.id.imageViewCompass);
        compassImageOverlay = findViewById(R.id.imageViewCompassz);

        compassLayout=this.findViewById(R.id.compassz);

        // Check if the Android device has a compass
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Toast.makeText(getApplicationContext(), "گوشی شما از این قابلیت پشتیبانی نمی کند", Toast.LENGTH_SHORT).show();
            // finish is called from onCreate; the false flag keeps onPause and onStop from
            // reaching compass while the activity winds down.
            hasCompass = false;
            finish();
        } else {
            hasCompass = true;

            //Define of kaabas Geo-Position
            kaabaLatitude=21.42309;
            kaabaLongitude=39.826345;


            // Define the kaaba Location as the targetLocation
            Location targetLocation = new Location("service Provider");
            targetLocation.setLatitude(kaabaLatitude);
            targetLocation.setLongitude(kaabaLongitude);
            // Zero rotation leaves the layout without any bearing offset.
            compassLayout.setRotation(0);

            Toast.makeText(this, "برای عملکرد دقیق تر لطفا پیش از استفاده گوشی را به مدت ده ثانیه در جهات مختلف در هوا تکان دهید", Toast.LENGTH_LONG).show();



            // Instanciate an object of the Helper class:
            compass = new SimpleCompass(this);

            // The listener is attached here, before onStart first calls compass.start.
            compass.listener= new
                    CompassRotationListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasCompass) {
            //Stops everything
            compass.sensorManager.unregisterListener(compass);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCompass) {
            // start runs from both onStart and onResume, so a fresh launch calls it twice;
            // unregistering likewise happens in both onPause and onStop.
            compass.start();
            //Restart everything
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hasCompass) {
            //Restart everything
            compass.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (hasCompass) {
            //Stop everything
            compass.sensorManager.unregisterListener(compass);

        }
    }




}
