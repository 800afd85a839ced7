package listeners;

import android.view.View;

import app.obbefen.cal.lib.FindLocation;

/** FindLocation's location button: asks again (permission, then the position). */
public class CalendarButtonListener implements View.OnClickListener {
    public final FindLocation activity;

    public CalendarButtonListener(FindLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkLocationPermission();
    }
}
