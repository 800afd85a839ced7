/*
 * Finds the device's location once through the fused location provider and reports the outcome to
 * a LocationFinderCallBack. requestLocation checks permissions, then whether location is switched
 * on, and only then registers this object as the update listener on the main looper.
 * onLocationResult takes the newest fix, unregisters itself and passes the fix on.
 * onLocationAvailability only reports a loss of availability. Every path dereferences callBack
 * with !!, so callers must pass a non-null callback.
 */
package app.obbefen.cal.ui.azan.fanction

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

@SuppressLint("MissingPermission")
class LocationFinder(
    private val context: Context,
    private val callBack: LocationFinderCallBack?
) : LocationCallback() {

    /**
     * onLocationUnavailable does not end the request, because updates stay registered after it, so
     * onLocationFound can still follow it.
     */
    interface LocationFinderCallBack {
        fun onLocationDisabled(context: Context?)
        fun onLocationUnavailable(context: Context?)
        fun onPermissionDenied(context: Context?)
        fun onLocationFound(context: Context?, location: Location?)
    }

    private val locationClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Built once and reused by every requestLocation call: high accuracy, a 10000 ms interval,
     * granularity limited by the granted permission, and a request to wait for an accurate first
     * fix.
     */
    private val locationRequest = LocationRequest.Builder(
        Priority.PRIORITY_HIGH_ACCURACY,
        10000L
    ).apply {
        setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
        setMinUpdateIntervalMillis(LocationRequest.Builder.IMPLICIT_MIN_UPDATE_INTERVAL)
        setWaitForAccurateLocation(true)
    }.build()

    fun requestLocation() {
        // Both permissions must be granted. If fine is granted but coarse is denied, the || still
        // leads to onPermissionDenied and no request is made.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != android.content.pm.PackageManager.PERMISSION_GRANTED
            ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            callBack!!.onPermissionDenied(context)
            return
        }
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isLocationEnabled: Boolean =
            LocationManagerCompat.isLocationEnabled(locationManager)

        if (!isLocationEnabled) {
            callBack!!.onLocationDisabled(context)
            return
        }
        // This request is built but not used; the one built at construction is passed below.
        LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            10000L
        ).apply {
            setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            setMinUpdateIntervalMillis(LocationRequest.Builder.IMPLICIT_MIN_UPDATE_INTERVAL)
            setWaitForAccurateLocation(true)
        }.build()
        locationClient.flushLocations()
        // Drops any earlier registration of this listener before registering again, so repeated
        // calls leave a single active request.
        locationClient.removeLocationUpdates(this)
        // With the main looper, onLocationAvailability and onLocationResult run on the main
        // thread.
        locationClient.requestLocationUpdates(
            locationRequest,
            this,
            Looper.getMainLooper()
        )
    }

    override fun onLocationAvailability(availability: LocationAvailability) {
        Log.d("Pashmak", "LocationAvailability: $availability")
        if (!availability.isLocationAvailable) {
            callBack!!.onLocationUnavailable(context)
        }

    }

    /**
     * Expects the result to hold at least one location. Removing updates right after the first
     * result means each requestLocation call yields at most one onLocationFound.
     */
    override fun onLocationResult(result: LocationResult) {
        val lastLocation = result.locations.lastOrNull()!!
        Log.d("Pashmak", "Latitude: ${lastLocation.latitude}")
        Log.d("Pashmak", "Longitude: ${lastLocation.longitude}")
        Log.d("Pashmak", "Altitude: ${lastLocation.altitude}")

        locationClient.flushLocations()
        locationClient.removeLocationUpdates(this)
        callBack!!.onLocationFound(context, lastLocation)
    }
}
