/*
 * Each change of the switch, whether from a tap or from setChecked, stores the new state and then
 * refreshes the settings screen with its default code.
 */
package callbacks;

import android.widget.CompoundButton;

import app.obbefen.cal.SettingsActivity;
import app.obbefen.cal.lib.Prefs;

/** SettingsActivity's offset switch: saved as azan_offset; the offset rows show or hide. */
public class OffsetSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public OffsetSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean("azan_offset", isChecked);
        activity.refreshSummaries(SettingsActivity.defaultCode);
    }
}
