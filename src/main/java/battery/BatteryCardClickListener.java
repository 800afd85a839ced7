/*
 * Shows a dialog when the battery card is tapped. Its positive button opens the system list of
 * battery optimisation exemptions, and its neutral button hides the card and records that choice.
 * Backing out changes nothing.
 */
package battery;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.obbefen.cal.R;
import app.obbefen.cal.fragment.Fragment_calendar;
import app.obbefen.cal.lib.Prefs;

/**
 * Fragment_calendar's battery card: a notice that opens the battery-optimisation settings, or
 * hides the card for good (battery_optimization).
 */
public class BatteryCardClickListener implements View.OnClickListener {
    public final Fragment_calendar fragment;
    public final CardView card;

    public BatteryCardClickListener(Fragment_calendar fragment, CardView card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.requireActivity())
                .setTitle(R.string.batterya)
                .setMessage(R.string.batteryb)
                .setPositiveButton(R.string.older_go, (d, w) ->
                        fragment.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)))
                .setNeutralButton(R.string.older_hide, (d, w) -> {
                    // Visibility covers only this view instance, while the stored flag is what
                    // persists.
                    card.setVisibility(View.GONE);
                    Prefs.putBoolean("battery_optimization", true);
                })
                .show();
    }
}
