package listener;

import android.widget.RadioGroup;

import app.obbefen.cal.R;
import app.obbefen.cal.fragment.Fragment_azan;
import app.obbefen.cal.lib.Prefs;
import app.obbefen.cal.services.Update_Service;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Fragment_azan's notification-mode sheet: the checked notif_method_N is saved as mode N of the
 * prayer, the sheet closes, the icons follow and the alarms are set again.
 */
public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Index i is mode i, and stored values depend on this order. Add new ids only at the end.
     */
    public static final int[] METHODS = {R.id.notif_method_0, R.id.notif_method_1, R.id.notif_method_2,
            R.id.notif_method_3, R.id.notif_method_4, R.id.notif_method_5, R.id.notif_method_6,
            R.id.notif_method_7, R.id.notif_method_8, R.id.notif_method_9, R.id.notif_method_10};

    public final Fragment_azan fragment;
    public final int index;
    public final BottomSheetDialog dialog;

    public CheckedChangeListener(Fragment_azan fragment, int index, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.index = index;
        this.dialog = dialog;
    }

    /** The mode (0-10) of a notif_method button id, -1 for another id. */
    public static int modeOf(int checkedId) {
        for (int i = 0; i < METHODS.length; i++) if (METHODS[i] == checkedId) return i;
        return -1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int mode = modeOf(checkedId);
        // An id outside METHODS, or -1 when the group is cleared, saves nothing.
        if (mode < 0) return;
        // For example, index 2 with notif_method_5 checked stores 5 under
        // azan_time_notification_2.
        Prefs.putInt("azan_time_notification_" + index, mode);
        dialog.dismiss();
        fragment.refreshNotifIcons();
        // The alarms are set again after saving, so they use the new mode.
        Update_Service.scheduleServices(fragment.requireContext());
    }
}
