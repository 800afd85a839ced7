/*
 * Finds the device's position through Google Play services, names it with Geocoder, and stores the
 * coordinates and place names in Prefs before returning to the caller. onCreate shows a blocking
 * progress dialog and checks fine-location permission. Once permission exists, init connects a
 * GoogleApiClient, and onConnected builds a high-accuracy LocationRequest and checks the location
 * settings. A result with request code 1000 and RESULT_OK runs fetchLastLocation, which uses the
 * last known fix or, if none exists, subscribes this activity so onLocationChanged does the same
 * saving. Success ends in finishWithResult; connection failure, suspension, a cancelled result and
 * a SecurityException end in cancelAndFinish.
 */
package app.obbefen.cal.lib;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.obbefen.cal.R;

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

import listeners.LocationButtonListener;

import dialogs.LocationDialogClickListener;
import dialogs.LocationSettingsResultCallback;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FindLocation extends AppCompatActivity
        implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until init runs, which is why finishWithResult, cancelAndFinish and onStop check it
     * before disconnecting.
     */
    public GoogleApiClient apiClient;
    public Location lastLocation;
    /**
     * Stays null until onConnected builds it; fetchLastLocation passes it to
     * requestLocationUpdates.
     */
    public LocationRequest locationRequest;
    public ProgressDialog progressDialog;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Filled by fetchLastLocation or onLocationChanged just before being written to Prefs. When
     * geocoding yields nothing, the names keep the unknown_location string and countryCode keeps
     * "0".
     */
    public double latitude, longitude, altitude;
    public String locationName, locationShortName, countryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(new Ui_Design().getThemeMode());
        setContentView(R.layout.activity_location);

        // A spinner that the back key cannot dismiss. Its one button goes to
        // LocationDialogClickListener with index 0. It stays up until a finishing method or the
        // permission-denied branch dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(this.getString(R.string.location_1));
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "انصراف", new LocationDialogClickListener(this, DEFAULT_VALUE));
        progressDialog.setCancelable(false);
        progressDialog.show();

        findViewById(R.id.button_loc).setOnClickListener(new LocationButtonListener(this));

        // Runs last, so the dialog and button already exist before init may start connecting.
        checkLocationPermission();
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked. If it is missing, init is not called here; a dialog
     * that cannot be cancelled appears, and its positive button goes to
     * LocationDialogClickListener with index 3.
     */
    public final void checkLocationPermission() {
        if (simple_Code.INSTANCE.hasPermission(this, ACCESS_FINE_LOCATION))
            init();
        else
            new AlertDialog.Builder(this)
                    .setTitle(this.getString(R.string.location_3))
                    .setIcon(R.drawable.ic_outline_place_24)
                    .setMessage(this.getString(R.string.location_4))
                    .setPositiveButton(this.getString(R.string.location_5), new LocationDialogClickListener(this, DEFAULT_VALUE + 3))
                    .setCancelable(false)
                    .show();
    }

    /**
     * Success exit. It releases the client and the dialog, sets the Prefs key azan_method to 2,
     * and returns RESULT_OK with a "result" extra of "504" and a fade transition. The location
     * values must be saved to Prefs before this is called.
     */
    public final void finishWithResult() {
        if (apiClient != null)
            apiClient.disconnect();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        Prefs.putInt("azan_method", DEFAULT_VALUE + 2);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "504");
        setResult(Activity.RESULT_OK, returnIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Failure exit. It releases the same resources but never calls setResult, so the caller
     * receives Android's default RESULT_CANCELED.
     */
    public final void cancelAndFinish() {
        if (apiClient != null)
            apiClient.disconnect();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        finish();
    }

    public final void fetchLastLocation() {
        // Returns silently only when both fine and coarse permission are denied; either one lets
        // it continue.
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
            return;

        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        // With no cached fix, it calls connect and requests updates with this activity as the
        // listener, so the answer arrives later in onLocationChanged instead of here.
        if (lastLocation == null) {
            if (apiClient != null)
                apiClient.connect();

            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        } else {
            try {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (lastLocation != null) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                    altitude = lastLocation.getAltitude();
                    locationName = this.getString(R.string.unknown_location);
                    locationShortName = this.getString(R.string.unknown_location);
                    countryCode = "0";

                    // With country C, admin area A, locality L and feature F, locationName becomes
                    // "F, L, A, C" and locationShortName becomes L. A missing part is skipped, so
                    // with only C and A they are "A, C" and A. An IOException or an empty list
                    // keeps the defaults, but the coordinates are still saved.
                    try {
                        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                        if (addresses != null && !addresses.isEmpty()) {
                            if (addresses.get(DEFAULT_VALUE).getCountryCode() != null)
                                countryCode = addresses.get(DEFAULT_VALUE).getCountryCode();

                            if (addresses.get(DEFAULT_VALUE).getCountryName() != null) {
                                locationName = addresses.get(DEFAULT_VALUE).getCountryName();
                                locationShortName = addresses.get(DEFAULT_VALUE).getCountryName();
                            }

                            if (addresses.get(DEFAULT_VALUE).getAdminArea() != null) {
                                locationName = addresses.get(DEFAULT_VALUE).getAdminArea() + ", " + locationName;
                                locationShortName = addresses.get(DEFAULT_VALUE).getAdminArea();
                            }

                            if (addresses.get(DEFAULT_VALUE).getLocality() != null) {
                                locationName = addresses.get(DEFAULT_VALUE).getLocality() + ", " + locationName;
                                locationShortName = addresses.get(DEFAULT_VALUE).getLocality();
                            }

                            if (addresses.get(DEFAULT_VALUE).getFeatureName() != null)
                                locationName = addresses.get(DEFAULT_VALUE).getFeatureName() + ", " + locationName;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Writes the "location" flag plus six string keys; onLocationChanged writes
                    // the same set.
                    Prefs.putBoolean("location", true);
                    Prefs.putString("location_name", locationName);
                    Prefs.putString("location_name_short", locationShortName);
                    Prefs.putString("location_code", countryCode);
                    Prefs.putString("latitude", String.valueOf(latitude));
                    Prefs.putString("longitude", String.valueOf(longitude));
                    Prefs.putString("altitude", String.valueOf(altitude));

                    finishWithResult();
                    Toast.makeText(this, this.getString(R.string.location_2), Toast.LENGTH_SHORT).show();
                }
            } catch (SecurityException e) {
                cancelAndFinish();
            }
        }
    }

    /**
     * Uses this activity as both the connection callback and the failure listener. connect returns
     * before connecting, so the flow continues in onConnected or onConnectionFailed.
     */
    public final void init() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        apiClient = builder.build();
        apiClient.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the settings states from the intent extra only when data is present; null data
        // leaves states null.
        final LocationSettingsStates states = data == null ? null : SafeParcelableSerializer.deserializeFromIntentExtra(data, "com.google.android.gms.location.LOCATION_SETTINGS_STATES", LocationSettingsStates.CREATOR);
        switch (requestCode) {
            // Only request code 1000 is handled. RESULT_OK fetches the location; RESULT_CANCELED
            // shows a toast and exits through the cancel path. Any other result code leaves the
            // activity and its dialog as they are.
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        fetchLastLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(FindLocation.this, this.getString(R.string.location_7), Toast.LENGTH_SHORT).show();
                        cancelAndFinish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // With both calls applied, the request ends up with a 1000 ms interval, a 1000 ms fastest
        // interval and high-accuracy priority.
        locationRequest = new LocationRequest();

        //Location Request parameters
        locationRequest.setInterval(10000);

        //Location Request parameters
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);

        //Priority
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        if (locationRequest != null)
            builder.addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(apiClient, builder.build());

        // The settings check result goes to LocationSettingsResultCallback, which holds this
        // activity; this method itself does not ask for a location.
        result.setResultCallback(new LocationSettingsResultCallback(FindLocation.this));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Whether or not a resolution is started with request code 90000, it then shows a toast
        // and exits through the cancel path. 90000 is not a code that onActivityResult handles.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 90000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("Current Location", "Location services connection failed with code "
                    + connectionResult.getErrorCode());
        }
        Toast.makeText(this, this.getString(R.string.location_9), Toast.LENGTH_SHORT).show();
        cancelAndFinish();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is treated like a failure: a toast, then the cancel path.
        Toast.makeText(this, this.getString(R.string.location_8), Toast.LENGTH_SHORT).show();
        cancelAndFinish();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Receives the updates requested in fetchLastLocation and repeats its geocoding, naming
        // and Prefs writes. It then ends the activity with success on the first location
        // delivered.
        lastLocation = location;
        latitude = lastLocation.getLatitude();
        longitude = lastLocation.getLongitude();
        altitude = lastLocation.getAltitude();
        locationName = this.getString(R.string.unknown_location);
        locationShortName = this.getString(R.string.unknown_location);
        countryCode = "0";

        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null && !addresses.isEmpty()) {
                if (addresses.get(DEFAULT_VALUE).getCountryCode() != null)
                    countryCode = addresses.get(DEFAULT_VALUE).getCountryCode();

                if (addresses.get(DEFAULT_VALUE).getCountryName() != null) {
                    locationName = addresses.get(DEFAULT_VALUE).getCountryName();
                    locationShortName = addresses.get(DEFAULT_VALUE).getCountryName();
                }

                if (addresses.get(DEFAULT_VALUE).getAdminArea() != null) {
                    locationName = addresses.get(DEFAULT_VALUE).getAdminArea() + ", " + locationName;
                    locationShortName = addresses.get(DEFAULT_VALUE).getAdminArea();
                }

                if (addresses.get(DEFAULT_VALUE).getLocality() != null) {
                    locationName = addresses.get(DEFAULT_VALUE).getLocality() + ", " + locationName;
                    locationShortName = addresses.get(DEFAULT_VALUE).getLocality();
                }

                if (addresses.get(DEFAULT_VALUE).getFeatureName() != null)
                    locationName = addresses.get(DEFAULT_VALUE).getFeatureName() + ", " + locationName;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Prefs.putBoolean("location", true);
        Prefs.putString("location_name", locationName);
        Prefs.putString("location_code", countryCode);
        Prefs.putString("location_name_short", locationShortName);
        Prefs.putString("latitude", String.valueOf(latitude));
        Prefs.putString("longitude", String.valueOf(longitude));
        Prefs.putString("altitude", String.valueOf(altitude));

        Toast.makeText(FindLocation.this, this.getString(R.string.location_2), Toast.LENGTH_SHORT).show();
        finishWithResult();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1001 matches the request that this method itself may re-issue. A grant calls init.
        // A denial where a rationale should be shown asks again with the same code, which returns
        // here. Otherwise it dismisses the progress dialog and shows a dialog that cannot be
        // cancelled, with LocationDialogClickListener indices 1 and 2 on its buttons.
        switch (requestCode) {
            case 1001:
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading index 0.
                if (grantResults.length > 0
                        && grantResults[DEFAULT_VALUE] == PackageManager.PERMISSION_GRANTED)
                    init();
                else if (ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION))
                    simple_Code.INSTANCE.requestPermission(this, ACCESS_FINE_LOCATION, 1001);
                else {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    new AlertDialog.Builder(FindLocation.this)
                            .setMessage(R.string.location_10)
                            .setCancelable(false)
                            .setPositiveButton("تنظیمات", new LocationDialogClickListener(FindLocation.this, DEFAULT_VALUE + 1))
                            .setNegativeButton("انصراف", new LocationDialogClickListener(FindLocation.this, DEFAULT_VALUE + 2))
                            .show();
                }
                break;
        }
    }

    @Override
    public void onStop() {
        // Disconnects whenever the activity stops, even when another screen only covers it;
        // apiClient is null if init never ran.
        super.onStop();
        if (apiClient != null)
            apiClient.disconnect();
    }
}
