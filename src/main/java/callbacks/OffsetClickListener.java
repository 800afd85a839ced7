/*
 * Opens a bottom sheet whose picker positions 0..120 stand for -60..+60 minutes, stored as the
 * position minus 60. button0 returns to no offset without saving. button1 stores the value, shows
 * it in the row and refreshes the screen. button2 closes without saving.
 */
package callbacks;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.obbefen.cal.R;
import app.obbefen.cal.SettingsActivity;
import app.obbefen.cal.lib.Prefs;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * SettingsActivity's offset row of prayer index: a minutes picker (-60..+60; picker value 60 is no
 * offset) saved as azan_offset_N; the screen and the alarms follow.
 */
public class OffsetClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final TextView text;
    public final int index;

    public OffsetClickListener(SettingsActivity activity, TextView text, int index) {
        this.activity = activity;
        this.text = text;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        final BottomSheetDialog bottom = new BottomSheetDialog(activity);
        bottom.setContentView(R.layout.bottom_number);
        final NumberPicker picker = bottom.findViewById(R.id.numberPicker1);
        picker.setMinValue(0);
        picker.setMaxValue(120);
        // The stored double is truncated to whole minutes, so 2.7 becomes 2 and selects position
        // 62.
        picker.setValue((int) Prefs.getDouble("azan_offset_" + index, 0d) + 60);
        picker.setWrapSelectorWheel(false);
        ((TextView) bottom.findViewById(R.id.title)).setText(R.string.older_offset);
        bottom.findViewById(R.id.button0).setOnClickListener(b -> picker.setValue(60));
        bottom.findViewById(R.id.button1).setOnClickListener(b -> {
            // Example: position 45 stores -15.0, and the row then shows "-15".
            Prefs.putDouble("azan_offset_" + index, picker.getValue() - 60);
            text.setText(String.valueOf(picker.getValue() - 60));
            // The refresh comes after the write so that the summaries read the new offset.
            activity.refreshSummaries(SettingsActivity.defaultCode);
            bottom.dismiss();
        });
        bottom.findViewById(R.id.button2).setOnClickListener(b -> bottom.dismiss());
        bottom.show();
    }
}
