package callbacks;

import android.widget.RadioGroup;

import app.obbefen.cal.SettingsActivity;
import app.obbefen.cal.lib.Prefs;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * SettingsActivity's notification-mode sheet: the checked notif_method_N is saved as mode N of the
 * prayer; the sheet is cancelled, so its CancelListener refreshes the screen and the alarms.
 */
public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int index;
    public final BottomSheetDialog dialog;

    public CheckedChangeListener(SettingsActivity activity, int index, BottomSheetDialog dialog) {
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A negative mode means the id is not a mode button. Nothing is saved and the sheet stays
        // open.
        int mode = listener.CheckedChangeListener.modeOf(checkedId);
        if (mode < 0) return;
        Prefs.putInt("azan_time_notification_" + index, mode);
        // cancel() rather than dismiss(), because only cancel() runs the sheet's OnCancelListener.
        dialog.cancel();
    }
}
