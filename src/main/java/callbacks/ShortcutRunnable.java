package callbacks;

import android.app.Activity;
import android.content.Intent;

import app.obbefen.cal.MainActivity;

/**
 * Run by ZiroActivity after its delay when it was started with extras: opens the main screen with the
 * app_shortcut value handed on, then closes the launch screen.
 */
public class ShortcutRunnable implements Runnable {
    private final Activity activity;
    private final int appShortcut;

    public ShortcutRunnable(Activity activity, int appShortcut) {
        this.activity = activity;
        this.appShortcut = appShortcut;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        // The value is passed as an int extra under app_shortcut.
        intent.putExtra("app_shortcut", appShortcut);
        activity.startActivity(intent);
        // The launch screen closes once the main screen is started.
        activity.finish();
    }
}
