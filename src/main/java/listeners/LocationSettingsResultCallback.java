/*
 * Converts the Play services location-settings status for a FindQibla screen into one activity
 * call. That call reads the last location, shows the system's turn-on prompt, or closes the
 * screen. When the prompt is shown, its outcome returns under activity result code 1000.
 */
package listeners;

import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import app.obbefen.cal.lib.FindQibla;

/**
 * FindQibla's location-settings check: satisfied, the position is read; fixable, the user is asked
 * to turn location on (request code 1000); otherwise the screen closes.
 */
public class LocationSettingsResultCallback implements ResultCallback<LocationSettingsResult> {
    public final FindQibla activity;

    public LocationSettingsResultCallback(FindQibla activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                activity.fetchLastLocation();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // If the prompt's intent cannot be sent, the screen closes instead of waiting
                    // for a result.
                    status.startResolutionForResult(activity, 1000);
                } catch (IntentSender.SendIntentException e) {
                    activity.cancelAndFinish();
                }
                break;
            // Any status other than SUCCESS and RESOLUTION_REQUIRED closes the screen,
            // SETTINGS_CHANGE_UNAVAILABLE included.
            default:
                activity.cancelAndFinish();
        }
    }
}
