/*
 * Shows a compass whose layout is turned toward fixed target coordinates, starting from the user
 * position passed in the launching intent, over a randomly picked backdrop. onCreate exits with a
 * short message when the device has no compass feature. Otherwise it computes the bearing from the
 * user to the target, rotates the layout by it, and builds a SimpleCompass with a
 * CompassRotationListener built with this activity. hasCompass gates the lifecycle methods:
 * onStart and onResume call start, while onPause and onStop unregister the compass.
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

public class QiblaActivity extends AppCompatActivity {


    public  ImageView compassImage;
    public ImageView compassImageOverlay;
    public SimpleCompass compass;
    /**
     * Target coordinates in decimal degrees, copied into targetLocation when the bearing is
     * computed.
     */
    public Double kaabaLatitude=21.42309;
    public Double kaabaLongitude=39.826345;
    public float heading;
    public static final int DEFAULT_STATE = 0;

    public RelativeLayout compassLayout;

    /**
     * Remains false on devices without a compass, which keeps the lifecycle methods away from the
     * null compass field.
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
        // Setting night mode before setContentView lets the inflated layout pick up the theme.
        AppCompatDelegate.setDefaultNightMode(new Ui_Design().getThemeMode());
        setContentView(R.layout.activity_qibla);
        ImageView backdrop = findViewById(R.id.backdrop);
        Random rand = new Random();
        // nextInt(11)+1 ranges over 1 to 11, selecting one of the assets mah1.jpg to mah11.jpg.
        int nextRandom = rand.nextInt(11)+1;
        Glide.with(this).load(Uri.parse("file:///android_asset/pic/mah" + nextRandom + ".jpg")).into(backdrop);
        compassImage = findViewById(R.id.imageViewCompass);
        compassImageOverlay = findViewById(R.id.imageViewCompassz);

        compassLayout=this.findViewById(R.id.compassz);

        // Check if the Android device has a compass
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Toast.makeText(getApplicationContext(), "گوشی شما از این قابلیت پشتیبانی نمی کند", Toast.LENGTH_SHORT).show();
            // With the flag false, onPause and onStop skip compass after finish ends the activity.
            hasCompass = false;
            finish();
        } else {
            hasCompass = true;

            //Define of kaabas Geo-Position
            kaabaLatitude=21.42309;
            kaabaLongitude=39.826345;


            // The user's position is passed in the intent extras
            Location userLocation = new Location("service Provider");
            // The intent must carry "lat" and "long" as decimal strings; Double.parseDouble throws
            // NullPointerException when an extra is absent and NumberFormatException on malformed
            // text.
            userLocation.setLatitude(Double.parseDouble(getIntent().getStringExtra("lat")));
            userLocation.setLongitude(Double.parseDouble(getIntent().getStringExtra("long")));


            // Define the kaaba Location as the targetLocation
            Location targetLocation = new Location("service Provider");
            targetLocation.setLatitude(kaabaLatitude);
            targetLocation.setLongitude(kaabaLongitude);
            // bearingTo returns the initial bearing in degrees east of true north, in the range
            // -180 to 180; setRotation turns clockwise for positive values, so a bearing of -45
            // rotates the layout 45 degrees counterclockwise.
            float bearing = userLocation.bearingTo(targetLocation);
            compassLayout.setRotation(bearing);

            Toast.makeText(this, "برای عملکرد دقیق تر لطفا پیش از استفاده گوشی را به مدت ده ثانیه در جهات مختلف در هوا تکان دهید", Toast.LENGTH_LONG).show();



            // Instanciate an object of the Helper class:
            compass = new SimpleCompass(this);

            // Assigned during onCreate, before onStart makes its first compass.start call.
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
            // A fresh launch reaches start twice, once from onStart and once here; stopping also
            // happens in both onPause and onStop.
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
