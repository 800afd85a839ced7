package callbacks;

import android.widget.RadioGroup;

import app.obbefen.cal.R;
import app.obbefen.cal.lib.Prefs;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * SettingsActivity's option sheets: saves the checked radio_N under key (kind 0 mazhab: radio_1 is
 * Hanafi, true; kind 2 method: N+1; kinds 1 and 3: N), then cancels the sheet so that its
 * CancelListener refreshes the screen and the alarms.
 */
public class PrefRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * The checked id's position in this array is what gets stored, so the order must follow
     * radio_0..radio_15. A sheet has at most 16 options.
     */
    public static final int[] RADIOS = {R.id.radio_0, R.id.radio_1, R.id.radio_2, R.id.radio_3,
            R.id.radio_4, R.id.radio_5, R.id.radio_6, R.id.radio_7, R.id.radio_8, R.id.radio_9,
            R.id.radio_10, R.id.radio_11, R.id.radio_12, R.id.radio_13, R.id.radio_14, R.id.radio_15};

    public final String key;
    public final BottomSheetDialog dialog;
    public final int kind;

    public PrefRadioListener(String key, BottomSheetDialog dialog, int kind) {
        this.key = key;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int checkedIndex = -1;
        // The ids are distinct, so at most one matches. An id not in the array saves nothing and
        // leaves the sheet open.
        for (int i = 0; i < RADIOS.length; i++) if (RADIOS[i] == checkedId) checkedIndex = i;
        if (checkedIndex < 0) return;
        // With kind 2, radio_4 is stored as 5.
        if (kind == 0) Prefs.putBoolean(key, checkedIndex == 1);
        else if (kind == 2) Prefs.putInt(key, checkedIndex + 1);
        else Prefs.putInt(key, checkedIndex);
        // cancel() rather than dismiss(), so the sheet's CancelListener runs.
        dialog.cancel();
    }
}
