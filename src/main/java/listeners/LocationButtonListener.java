package listeners;

import android.view.View;

import app.obbefen.cal.lib.FindLocation;

/** FindLocation's location button: asks again (permission, then the position). */
public class LocationButtonListener implements View.OnClickListener {
    public final FindLocation activity;

    public LocationButtonListener(FindLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This starts the whole check again from the permission, not just the position.
        activity.checkLocationPermission();
    }
}
