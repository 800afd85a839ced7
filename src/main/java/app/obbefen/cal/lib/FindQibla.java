/*
 * Finds the device location and hands it to QiblaActivity. onCreate shows a blocking spinner. When
 * fine-location permission is held, init builds a GoogleApiClient for LocationServices and
 * connects it. onConnected then builds a high-accuracy LocationRequest and submits a settings
 * check, whose callback object receives this activity. When the settings result comes back under
 * request code 1000 with RESULT_OK, fetchLastLocation uses the last known fix or subscribes to
 * updates, and the coordinates reach prepareQibla, which starts QiblaActivity and finishes.
 * Connection failure, suspension and a refused settings dialog each show a toast and end in
 * cancelAndFinish.
 */
package app.obbefen.cal.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.obbefen.cal.R;
import app.obbefen.cal.ui.azan.QiblaActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

import listeners.LocationSettingsResultCallback;
import listeners.DialogClickListener;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class FindQibla extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
        ,LocationListener {

    // data
    public static final int INITIAL_FLAG = 0;
    /**
     * Last fix, read from the fused provider or delivered to onLocationChanged; only its latitude
     * and longitude are copied out of it.
     */
    public Location mLastLocation;
    public GoogleApiClient googleApiClient;
    public LocationRequest request;
    //UI
    public ProgressDialog progressDialog;
    /**
     * Coordinates in degrees, copied from the latest fix just before prepareQibla reads them.
     */
    public double latitude;
    public double longitude;

    /**
     * Exit on success: the client is disconnected and the spinner closed first so neither outlives
     * this activity, then QiblaActivity is started and this activity finishes.
     */
    public final void prepareQibla() {
        if(googleApiClient != null) {
            googleApiClient.disconnect();
        }
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // start qibla
        Intent intent_qibla = new Intent(this, QiblaActivity.class);
        // Coordinates travel as strings, not doubles: a latitude of 35.7 becomes the extra "35.7",
        // so QiblaActivity has to read them with getStringExtra and parse them.
        intent_qibla.putExtra("lat", String.valueOf(latitude));
        intent_qibla.putExtra("long", String.valueOf(longitude));
        startActivity(intent_qibla);
        // The transition has to be set straight after startActivity for it to apply to this
        // switch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    /**
     * Exit without a result, used by the settings-cancel, connection-failure, connection-suspended
     * and SecurityException paths; it does the same cleanup as prepareQibla but starts nothing.
     */
    public final void cancelAndFinish() {
        if(googleApiClient != null) {
            googleApiClient.disconnect();
        }
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }
    /**
     * Must run only after onConnected, because the update branch passes the request field, which
     * is null until onConnected builds it. Fine permission is tried before coarse, and if neither
     * is granted the method does nothing and the spinner stays up. With a cached fix the result is
     * immediate; without one, updates are requested and onLocationChanged finishes the job.
     */
    @SuppressLint("MissingPermission")
    public final void fetchLastLocation() {

        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (mLastLocation != null){
                try {
                    // The location is read a second time inside the try, so a SecurityException
                    // from this read leads to cancelAndFinish instead of a crash.
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if(mLastLocation !=null){
                        latitude = mLastLocation.getLatitude();
                        longitude = mLastLocation.getLongitude();
                        mLastLocation.getAltitude();
                        prepareQibla();
                    }
                }catch (SecurityException e){
                    cancelAndFinish();
                }
            }else{
                // No cached fix yet: connect does nothing on a client that is already connected,
                // and the update request makes this activity's onLocationChanged receive the next
                // fix.
                if(googleApiClient != null) { googleApiClient.connect(); }
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,request,this);
            }
        }else if(ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            // Coarse-only permission takes the same steps as the fine branch above and may yield a
            // less precise fix.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (mLastLocation != null){
                try {
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if(mLastLocation !=null){
                        latitude = mLastLocation.getLatitude();
                        longitude = mLastLocation.getLongitude();
                        mLastLocation.getAltitude();
                        prepareQibla();
                    }
                }catch (SecurityException e){
                    cancelAndFinish();
                }
            }else{
                if(googleApiClient != null) { googleApiClient.connect(); }
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,request,this);
            }
        }
    }

    /**
     * Registers this activity for both connection outcomes and adds the location API; connect is
     * asynchronous, so work continues in onConnected or onConnectionFailed.
     */
    public final void init() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(FindQibla.this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        googleApiClient.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final LocationSettingsStates states = data == null ? null : SafeParcelableSerializer.deserializeFromIntentExtra(data,"com.google.android.gms.location.LOCATION_SETTINGS_STATES",LocationSettingsStates.CREATOR);
        // Only request code 1000, the settings-resolution result, is acted on; any other code,
        // including 90000 from onConnectionFailed, falls through with no effect.
        switch (requestCode) {
            case 1000: {
                switch (resultCode) {
                    // The user enabled location in the settings dialog, so a fix can now be read.
                    case Activity.RESULT_OK: {
                        fetchLastLocation();
                        break;
                    }
                    // Declining the settings dialog ends the flow with a toast instead of waiting
                    // for a location; other result codes are ignored.
                    case Activity.RESULT_CANCELED: {
                        String message = getString(R.string.location_7);
                        Toast.makeText(FindQibla.this, message, Toast.LENGTH_SHORT).show();
                        cancelAndFinish();
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load all theme related style
        Ui_Design ui = new Ui_Design();
        AppCompatDelegate.setDefaultNightMode(ui.getThemeMode());

        // Create a progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.location_1));
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "انصراف", new DialogClickListener(this, 2));
        // Not cancelable, so back presses and outside taps cannot close the spinner; its positive
        // button is the user's only way out of it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // check permission
        simple_Code sc = simple_Code.INSTANCE;
        // Only fine location is checked here. Without it an explanation dialog is shown, and a
        // grant reported under request code 1001 continues in onRequestPermissionsResult.
        if (sc.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            init();
        } else {
            new AlertDialog.Builder(FindQibla.this)
                    .setTitle(getString(R.string.location_3))
                    .setIcon(R.drawable.ic_outline_place_24)
                    .setMessage(getString(R.string.location_4))
                    .setPositiveButton(getString(R.string.location_5), new DialogClickListener(this, 3))
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(googleApiClient != null)
            googleApiClient.disconnect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        request = new LocationRequest();

        // update interval 10 s, fastest interval 1 s
        request.setInterval(10000L);
        // The second setInterval call replaces the first, so updates are requested every 1000 ms,
        // with 1000 ms also the fastest rate accepted.
        request.setInterval(1000L);
        request.setFastestInterval(1000L);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        if (request != null) {
            builder.addLocationRequest(request);
        }
        // The check runs asynchronously and its result goes to LocationSettingsResultCallback,
        // which is given this activity; a settings dialog answered under request code 1000 comes
        // back through onActivityResult.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new LocationSettingsResultCallback(this));
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Even when a resolution is started, the toast and cancelAndFinish below still run, so this
        // activity finishes regardless of the outcome.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 90000);
            } catch (IntentSender.SendIntentException th) {
                th.printStackTrace();
            }
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Location services connection failed with code ");
            sb2.append(connectionResult.getErrorCode());
            Log.i("Current Location", sb2.toString());
        }
        String message = getString(R.string.location_9);
        Toast.makeText(FindQibla.this, message, Toast.LENGTH_SHORT).show();
        cancelAndFinish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1001 matches the one passed to requestPermission below.
        if (requestCode == 1001) {
            // An empty grantResults array, which is reported when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION)) {
                // Call Rationale
                simple_Code simple_code3 = simple_Code.INSTANCE;
                // Denied, but the system still allows asking, so the request is repeated at once
                // with the same code and its answer returns to this method.
                simple_code3.requestPermission(FindQibla.this, ACCESS_FINE_LOCATION, 1001);
            } else {
                // Permanently denied: the spinner is closed first so it does not sit behind the
                // dialog, which offers a settings button and a cancel button handled by
                // DialogClickListener.
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                new AlertDialog.Builder(this)
                        .setMessage(R.string.location_10)
                        .setCancelable(false)
                        .setPositiveButton("تنظیمات", new DialogClickListener(this, 0))
                        .setNegativeButton("انصراف", new DialogClickListener(this, 1))
                        .show();
            }
        }
    }

    /**
     * A suspension ends the flow instead of waiting for the client to reconnect.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        String message = getString(R.string.location_8);
        Toast.makeText(FindQibla.this, message, Toast.LENGTH_SHORT).show();
        cancelAndFinish();
    }

    @Override
    public void onLocationChanged(Location location) { // on location changed

        // Each update overwrites mLastLocation, but the first update already calls prepareQibla,
        // which disconnects the client and finishes the activity.
        mLastLocation = location;
        latitude = mLastLocation.getLatitude();
        longitude = mLastLocation.getLongitude();
        mLastLocation.getAltitude();

        String message = getString(R.string.location_2);

        Toast.makeText(FindQibla.this, message, Toast.LENGTH_SHORT).show();
        prepareQibla();
    }
}
