package callbacks;

import android.view.View;

import app.obbefen.cal.SettingsActivity;
import app.obbefen.cal.lib.Ui_Design;

/**
 * SettingsActivity's taps: 0-5 the notification mode of prayer 0-5, 6-9 the mazhab, daylight
 * saving, method and extreme-latitude sheets (4-7), 10-18 a test azan sound 2-10.
 */
public class ClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public ClickListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // For example, kind 7 opens options sheet 5, and kind 12 plays test sound 4. Any kind up
        // to 5, negatives included, opens the notification sheet.
        if (kind <= 5) activity.showNotifSheet(kind);
        else if (kind <= 9) activity.showOptionsSheet(kind - 2);
        else new Ui_Design().showAzanTestNotification(kind - 8, activity);
    }
}
