/*
 * Opens a bottom sheet with a seven-position picker whose positions 0..6 stand for offsets -3..+3,
 * so the stored value is the position minus 3. button0 resets the picker without saving, button1
 * saves and redraws, and button2 closes without saving.
 */
package calendar;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.obbefen.cal.R;
import app.obbefen.cal.fragment.Fragment_calendar;
import app.obbefen.cal.lib.Prefs;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Fragment_calendar's Hijri card button: the Hijri offset picker (-3..+3 days, stored as
 * cal_offset, which Hejri_Cal reads); saving redraws the Hijri card.
 */
public class CalendarButtonListener implements View.OnClickListener {
    public final Fragment_calendar fragment;

    public CalendarButtonListener(Fragment_calendar fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final BottomSheetDialog bottom = new BottomSheetDialog(fragment.requireActivity());
        bottom.setContentView(R.layout.bottom_number);
        TextView title = bottom.findViewById(R.id.title);
        final NumberPicker picker = bottom.findViewById(R.id.numberPicker1);
        picker.setMinValue(0);
        picker.setMaxValue(6);
        // Example: a stored offset of -2 selects position 1, which is shown as "-2 Day".
        picker.setValue(Prefs.getInt("cal_offset", 0) + 3);
        picker.setWrapSelectorWheel(false);
        // There are seven labels, one per position 0..6, in the same order as the offsets.
        picker.setDisplayedValues(new String[]{"-3 Day", "-2 Day", "-1 Day", "0 Day (Default)", "+1 Day", "+2 Day", "+3 Day"});
        title.setText(R.string.older_hijri_offset);
        bottom.findViewById(R.id.button0).setOnClickListener(b -> picker.setValue(3));
        bottom.findViewById(R.id.button1).setOnClickListener(b -> {
            Prefs.putInt("cal_offset", picker.getValue() - 3);
            // The card is redrawn after the value is stored, so it picks up the new offset.
            fragment.updateHolidayCard();
            bottom.dismiss();
        });
        bottom.findViewById(R.id.button2).setOnClickListener(b -> bottom.dismiss());
        bottom.show();
    }
}
