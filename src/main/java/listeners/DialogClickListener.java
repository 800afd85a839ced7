/*
 * Turns a FindQibla dialog button into one of three actions chosen by kind alone, without reading
 * which button was pressed. Kind 0 opens the app's system settings and then closes the screen.
 * Kind 3 requests fine location under code 1001 and leaves the screen open for the answer. Every
 * other kind closes the screen.
 */
package listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import app.obbefen.cal.lib.FindQibla;

/**
 * FindQibla's dialog buttons: 0 the app's settings page, 1 cancel and 2 the spinner's cancel
 * (close the screen), 3 ask for the fine-location permission (request code 1001).
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public final FindQibla activity;
    public final int kind;

    public DialogClickListener(FindQibla activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Uri.fromParts with the package scheme makes the settings page open on this app's
                // own details.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                activity.cancelAndFinish();
                break;
            case 3:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                break;
            default:
                activity.cancelAndFinish();
        }
    }
}
