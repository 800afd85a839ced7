package callbacks;

import android.app.Activity;
import android.content.Intent;

import app.obbefen.cal.MainActivity;

/**
 * Run by ZiroActivity after its delay when it was started without extras: opens the main screen and
 * closes the launch screen.
 */
public class OpenMainRunnable implements Runnable {
    private final Activity activity;

    public OpenMainRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // finish() comes after starting the main screen, so Back from there does not return to the
        // launch screen.
        activity.finish();
    }
}
