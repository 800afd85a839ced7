/*
 * Builds one dialog for either card from the kind. The key, settings intent, title and message are
 * all chosen by kind == 0, so any other kind behaves as the battery notice. The positive button
 * opens the chosen settings, and the neutral one hides the card and stores true under the key.
 */
package click;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.obbefen.cal.R;
import app.obbefen.cal.fragment.Fragment_azan;
import app.obbefen.cal.lib.Prefs;

/**
 * Fragment_azan's notice cards: kind 0 the notification-sound notice (hidden for good under
 * alarm_optimization), kind 1 the battery notice (battery_optimization). Each offers its settings
 * page and a button that hides the card.
 */
public class ViewClickListener implements View.OnClickListener {
    public final Fragment_azan fragment;
    public final CardView card;
    public final int kind;

    public ViewClickListener(Fragment_azan fragment, CardView card, int kind) {
        this.fragment = fragment;
        this.card = card;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        final String key = kind == 0 ? "alarm_optimization" : "battery_optimization";
        // The intent is built at tap time, so the package name comes from the fragment's current
        // context.
        final Intent settings = kind == 0
                ? new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().getPackageName())
                : new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        new AlertDialog.Builder(fragment.requireActivity())
                .setTitle(kind == 0 ? R.string.older_sound_title : R.string.batterya)
                .setMessage(kind == 0 ? R.string.older_sound_text : R.string.batteryb)
                .setPositiveButton(R.string.older_go, (d, w) -> fragment.startActivity(settings))
                .setNeutralButton(R.string.older_hide, (d, w) -> {
                    card.setVisibility(View.GONE);
                    // Hiding affects only this card instance, and the stored key is what keeps the
                    // notice hidden afterwards.
                    Prefs.putBoolean(key, true);
                })
                .show();
    }
}
