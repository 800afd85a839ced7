/*
 * Maps a FindLocation dialog button to one of three responses chosen by kind alone; which button
 * fired is never read. Kind 1 opens this app's system settings page and then closes the screen.
 * Kind 3 requests fine location under code 1001, so the activity's permission result can be
 * matched to it. Every other kind only closes the screen.
 */
package dialogs;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import app.obbefen.cal.lib.FindLocation;

/**
 * FindLocation's dialog buttons: 0 the spinner's cancel and 2 cancel (close the screen), 1 the
 * app's settings page, 3 ask for the fine-location permission (request code 1001).
 */
public class LocationDialogClickListener implements DialogInterface.OnClickListener {
    public final FindLocation activity;
    public final int kind;

    public LocationDialogClickListener(FindLocation activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                // The settings page starts before cancelAndFinish, so the user is left on it once
                // this screen closes.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                activity.cancelAndFinish();
                break;
            case 3:
                // The screen stays open; the user's answer comes back through the activity's
                // permission result with request code 1001.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                break;
            default:
                activity.cancelAndFinish();
        }
    }
}
