/*
 * Runs the prayer-time settings screen: it shows the current juristic method, daylight-saving,
 * calculation-method and extreme-latitude choices, the per-prayer offsets and the notification
 * modes, and lets each one be changed in a bottom sheet. onCreate applies theme and language,
 * binds the summary views, gives each row and card a ClickListener with a code from 0 to 9, and
 * then fills the screen through refreshSummaries(defaultCode). showOptionsSheet and showNotifSheet
 * read the stored value for one setting, check the matching radio button and only then attach a
 * listener that receives the preference key or prayer index. refreshSummaries reads the same
 * preference keys to redraw every label and icon, and then calls Update_Service.scheduleServices.
 * The public TextView, LinearLayout and SwitchCompat fields are shared between onCreate and
 * refreshSummaries, so they must be bound before the first refresh.
 */
package app.obbefen.cal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import app.obbefen.cal.lib.Prefs;
import app.obbefen.cal.lib.Ui_Design;
import app.obbefen.cal.services.Update_Service;

import callbacks.CheckedChangeListener;
import callbacks.CancelListener;
import callbacks.ClickListener;
import callbacks.OffsetClickListener;
import callbacks.OffsetSwitchListener;
import callbacks.PrefRadioListener;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Passing 0 to refreshSummaries matches neither its code 1 branch (language plus recreate) nor
     * its code 2 branch (night mode), so only the labels, offsets, icons and scheduling run.
     */
    public static final int defaultCode = 0;
    /**
     * These label fields are assigned in onCreate, and refreshSummaries dereferences them, so
     * refreshSummaries must not run before onCreate has bound them.
     */
    public TextView mazhabText;
    public TextView daylightText;
    public TextView calculateText;
    public TextView latitudeText;
    /**
     * offsetLayout is visible only while the "azan_offset" preference is true, and offsetSwitch
     * mirrors that same preference.
     */
    public LinearLayout offsetLayout;
    public SwitchCompat offsetSwitch;

    /**
     * Redraws the icons for prayer indices 0 and 2 to 5, reading "azan_time_notification_<i>" with
     * 3 passed as the default. Because setNotifIcon maps every value other than 0, 1 and 2 to the
     * active bell, an index with nothing stored shows the active icon.
     */
    public void refreshNotifIcons() {
        ImageView img_azan_0 = findViewById(R.id.azan_0);
        setNotifIcon(Prefs.getInt2("azan_time_notification_" + 0, 3), img_azan_0);
        ImageView img_azan_2 = findViewById(R.id.azan_2);
        setNotifIcon(Prefs.getInt2("azan_time_notification_" + 2, 3), img_azan_2);
        ImageView img_azan_3 = findViewById(R.id.azan_3);
        setNotifIcon(Prefs.getInt2("azan_time_notification_" + 3, 3), img_azan_3);
        ImageView img_azan_4 = findViewById(R.id.azan_4);
        setNotifIcon(Prefs.getInt2("azan_time_notification_" + 4, 3), img_azan_4);
        ImageView img_azan_5 = findViewById(R.id.azan_5);
        setNotifIcon(Prefs.getInt2("azan_time_notification_" + 5, 3), img_azan_5);
    }

    /**
     * Builds one bottom sheet for codes 4 to 7: 4 is the juristic method (a boolean), 5 daylight
     * saving (0 to 3), 6 the calculation method (1 to 13 shown) and 7 extreme latitude (0 to 5).
     * All four reuse a layout holding sixteen radio buttons, so each branch relabels the buttons
     * it needs and sets the rest to GONE. Any other code shows the layout as inflated, with no
     * preselection and no listener.
     */
    public final void showOptionsSheet(int code) {
        final BottomSheetDialog dialog = new BottomSheetDialog(SettingsActivity.this);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.bottom_settings_all, null));
        TextView dialogTitle = dialog.findViewById(R.id.name);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
        RadioButton radio_0 = dialog.findViewById(R.id.radio_0);
        RadioButton radio_1 = dialog.findViewById(R.id.radio_1);
        RadioButton radio_2 = dialog.findViewById(R.id.radio_2);
        RadioButton radio_3 = dialog.findViewById(R.id.radio_3);
        RadioButton radio_4 = dialog.findViewById(R.id.radio_4);
        RadioButton radio_5 = dialog.findViewById(R.id.radio_5);
        RadioButton radio_6 = dialog.findViewById(R.id.radio_6);
        RadioButton radio_7 = dialog.findViewById(R.id.radio_7);
        RadioButton radio_8 = dialog.findViewById(R.id.radio_8);
        RadioButton radio_9 = dialog.findViewById(R.id.radio_9);
        RadioButton radio_10 = dialog.findViewById(R.id.radio_10);
        RadioButton radio_11 = dialog.findViewById(R.id.radio_11);
        RadioButton radio_12 = dialog.findViewById(R.id.radio_12);
        RadioButton radio_13 = dialog.findViewById(R.id.radio_13);
        RadioButton radio_14 = dialog.findViewById(R.id.radio_14);
        RadioButton radio_15 = dialog.findViewById(R.id.radio_15);
        // The stored boolean selects the button: false checks radio_0 (Shafei) and true checks
        // radio_1 (Hanafi), the same mapping refreshSummaries uses for mazhabText.
        if (code == 4) {
            dialogTitle.setText(getString(R.string.juristic_method));
            radio_0.setText(R.string.shafei);
            radio_1.setText(R.string.hanafi);
            radio_0.setVisibility(View.VISIBLE);
            radio_1.setVisibility(View.VISIBLE);
            radio_2.setVisibility(View.GONE);
            radio_3.setVisibility(View.GONE);
            radio_4.setVisibility(View.GONE);
            radio_5.setVisibility(View.GONE);
            radio_6.setVisibility(View.GONE);
            radio_7.setVisibility(View.GONE);
            radio_8.setVisibility(View.GONE);
            radio_9.setVisibility(View.GONE);
            radio_10.setVisibility(View.GONE);
            radio_11.setVisibility(View.GONE);
            radio_12.setVisibility(View.GONE);
            radio_13.setVisibility(View.GONE);
            radio_14.setVisibility(View.GONE);
            radio_15.setVisibility(View.GONE);
            boolean method = Prefs.getBoolean2("mazhab_method", false);
            if (!method) {
                radioGroup.check(R.id.radio_0);
            } else if (method) {
                radioGroup.check(R.id.radio_1);
            }
            // The listener is attached after the initial check() because RadioGroup.check notifies
            // a listener that is already set, and that would treat the preselection as a user
            // choice. The third argument (0 to 3) and the cancel code (1 to 4) differ for each
            // sheet.
            radioGroup.setOnCheckedChangeListener(new PrefRadioListener("mazhab_method", dialog, 0));
            dialog.setOnCancelListener(new CancelListener(this, 1));

        } else if (code == 5) {
            dialogTitle.setText(getString(R.string.daylight_saving_time));
            radio_0.setText(R.string.daylight0);
            radio_1.setText(R.string.daylight1);
            radio_2.setText(R.string.daylight2);
            radio_3.setText(R.string.daylight3);
            radio_0.setVisibility(View.VISIBLE);
            radio_1.setVisibility(View.VISIBLE);
            radio_2.setVisibility(View.VISIBLE);
            radio_3.setVisibility(View.VISIBLE);
            radio_4.setVisibility(View.GONE);
            radio_5.setVisibility(View.GONE);
            radio_6.setVisibility(View.GONE);
            radio_7.setVisibility(View.GONE);
            radio_8.setVisibility(View.GONE);
            radio_9.setVisibility(View.GONE);
            radio_10.setVisibility(View.GONE);
            radio_11.setVisibility(View.GONE);
            radio_12.setVisibility(View.GONE);
            radio_13.setVisibility(View.GONE);
            radio_14.setVisibility(View.GONE);
            radio_15.setVisibility(View.GONE);
            // Stored values 0 to 3 map one-to-one to radio_0 to radio_3; any other value checks
            // radio_2.
            int method = Prefs.getInt2("azan_daylight", 0);
            if (method == 0) {
                radioGroup.check(R.id.radio_0);
            } else if (method == 1) {
                radioGroup.check(R.id.radio_1);
            } else if (method == 2) {
                radioGroup.check(R.id.radio_2);
            } else if (method == 3) {
                radioGroup.check(R.id.radio_3);
            } else {
                radioGroup.check(R.id.radio_2);
            }
            radioGroup.setOnCheckedChangeListener(new PrefRadioListener("azan_daylight", dialog, 1));
            dialog.setOnCancelListener(new CancelListener(this, 2));
        } else if (code == 6) {
            dialogTitle.setText(getString(R.string.calculate_method));
            radio_0.setText(R.string.method_1);
            radio_1.setText(R.string.method_2);
            radio_2.setText(R.string.method_3);
            radio_3.setText(R.string.method_4);
            radio_4.setText(R.string.method_5);
            radio_5.setText(R.string.method_6);
            radio_6.setText(R.string.method_7);
            radio_7.setText(R.string.method_8);
            radio_8.setText(R.string.method_9);
            radio_9.setText(R.string.method_10);
            radio_10.setText(R.string.method_11);
            radio_11.setText(R.string.method_12);
            radio_12.setText(R.string.method_13);
            radio_0.setVisibility(View.VISIBLE);
            radio_1.setVisibility(View.VISIBLE);
            radio_2.setVisibility(View.VISIBLE);
            radio_3.setVisibility(View.VISIBLE);
            radio_4.setVisibility(View.VISIBLE);
            radio_5.setVisibility(View.VISIBLE);
            radio_6.setVisibility(View.VISIBLE);
            radio_7.setVisibility(View.VISIBLE);
            radio_8.setVisibility(View.VISIBLE);
            radio_9.setVisibility(View.VISIBLE);
            radio_10.setVisibility(View.VISIBLE);
            radio_11.setVisibility(View.VISIBLE);
            radio_12.setVisibility(View.VISIBLE);
            radio_13.setVisibility(View.GONE);
            radio_14.setVisibility(View.GONE);
            radio_15.setVisibility(View.GONE);
            // Method numbers start at 1, so the button index is the method minus one; for example
            // the default 2 checks radio_1, which carries the method_2 label. Values outside the
            // handled range check radio_0.
            int method = Prefs.getInt2("azan_method", 2);
            if (method == 1) {
                radioGroup.check(R.id.radio_0);
            } else if (method == 2) {
                radioGroup.check(R.id.radio_1);
            } else if (method == 3) {
                radioGroup.check(R.id.radio_2);
            } else if (method == 4) {
                radioGroup.check(R.id.radio_3);
            } else if (method == 5) {
                radioGroup.check(R.id.radio_4);
            } else if (method == 6) {
                radioGroup.check(R.id.radio_5);
            } else if (method == 7) {
                radioGroup.check(R.id.radio_6);
            } else if (method == 8) {
                radioGroup.check(R.id.radio_7);
            } else if (method == 9) {
                radioGroup.check(R.id.radio_8);
            } else if (method == 10) {
                radioGroup.check(R.id.radio_9);
            } else if (method == 11) {
                radioGroup.check(R.id.radio_10);
            } else if (method == 12) {
                radioGroup.check(R.id.radio_11);
            } else if (method == 13) {
                radioGroup.check(R.id.radio_12);
            } else if (method == 14) {
                radioGroup.check(R.id.radio_13);
            } else if (method == 15) {
                radioGroup.check(R.id.radio_14);
            } else {
                radioGroup.check(R.id.radio_0);
            }
            // As in the other branches, the listener is attached only after the stored value has
            // been checked, so the preselection fires no change.
            radioGroup.setOnCheckedChangeListener(new PrefRadioListener("azan_method", dialog, 2));
            dialog.setOnCancelListener(new CancelListener(this, 3));
        } else if (code == 7) {
            dialogTitle.setText(getString(R.string.extreme_latitude));
            radio_0.setText(R.string.extreme_latitude_0);
            radio_1.setText(R.string.extreme_latitude_1);
            radio_2.setText(R.string.extreme_latitude_2);
            radio_3.setText(R.string.extreme_latitude_3);
            radio_4.setText(R.string.extreme_latitude_4);
            radio_5.setText(R.string.extreme_latitude_5);
            radio_0.setVisibility(View.VISIBLE);
            radio_1.setVisibility(View.VISIBLE);
            radio_2.setVisibility(View.VISIBLE);
            radio_3.setVisibility(View.VISIBLE);
            radio_4.setVisibility(View.VISIBLE);
            radio_5.setVisibility(View.VISIBLE);
            radio_6.setVisibility(View.GONE);
            radio_7.setVisibility(View.GONE);
            radio_8.setVisibility(View.GONE);
            radio_9.setVisibility(View.GONE);
            radio_10.setVisibility(View.GONE);
            radio_11.setVisibility(View.GONE);
            radio_12.setVisibility(View.GONE);
            radio_13.setVisibility(View.GONE);
            radio_14.setVisibility(View.GONE);
            radio_15.setVisibility(View.GONE);
            // Values 0 to 5 map one-to-one to radio_0 to radio_5, and any other value falls back
            // to radio_0, which matches the extreme_latitude_0 fallback in refreshSummaries.
            int method = Prefs.getInt2("azan_extreme_latitude", 0);
            if (method == 0) {
                radioGroup.check(R.id.radio_0);
            } else if (method == 1) {
                radioGroup.check(R.id.radio_1);
            } else if (method == 2) {
                radioGroup.check(R.id.radio_2);
            } else if (method == 3) {
                radioGroup.check(R.id.radio_3);
            } else if (method == 4) {
                radioGroup.check(R.id.radio_4);
            } else if (method == 5) {
                radioGroup.check(R.id.radio_5);
            } else {
                radioGroup.check(R.id.radio_0);
            }
            radioGroup.setOnCheckedChangeListener(new PrefRadioListener("azan_extreme_latitude", dialog, 3));
            dialog.setOnCancelListener(new CancelListener(this, 4));
        }
        // The sheet is shown whether or not the code matched a branch.
        dialog.show();
    }

    /**
     * Notification-mode sheet for one prayer index, stored under "azan_time_notification_" + id. The
     * default 9 selects notif_method_9 when nothing is stored. A value above 10 leaves no button
     * checked. The test buttons pass codes 10 to 18 to ClickListener, so these must not collide
     * with the codes 0 to 9 used in onCreate.
     */
    public final void showNotifSheet(int id) {
        final BottomSheetDialog dialog = new BottomSheetDialog(SettingsActivity.this);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.bottom_notif, null));
        RadioGroup radioGroup = dialog.findViewById(R.id.method_group);
        // Each test button gets its own code, from 10 for test_2 up to 18 for test_10, matching
        // the button number plus 8.
        dialog.findViewById(R.id.test_2).setOnClickListener(new ClickListener(this, 10));
        dialog.findViewById(R.id.test_3).setOnClickListener(new ClickListener(this, 11));
        dialog.findViewById(R.id.test_4).setOnClickListener(new ClickListener(this, 12));
        dialog.findViewById(R.id.test_5).setOnClickListener(new ClickListener(this, 13));
        dialog.findViewById(R.id.test_6).setOnClickListener(new ClickListener(this, 14));
        dialog.findViewById(R.id.test_7).setOnClickListener(new ClickListener(this, 15));
        dialog.findViewById(R.id.test_8).setOnClickListener(new ClickListener(this, 16));
        dialog.findViewById(R.id.test_9).setOnClickListener(new ClickListener(this, 17));
        dialog.findViewById(R.id.test_10).setOnClickListener(new ClickListener(this, 18));

        // This is the same key that refreshNotifIcons reads, so a change saved under it shows up
        // in the icons on the next refresh.
        final String azan_notif_key = "azan_time_notification_" + id;
        int method = Prefs.getInt2(azan_notif_key, 9);
        if (method == 0) {
            radioGroup.check(R.id.notif_method_0);
        } else if (method == 1) {
            radioGroup.check(R.id.notif_method_1);
        } else if (method == 2) {
            radioGroup.check(R.id.notif_method_2);
        } else if (method == 3) {
            radioGroup.check(R.id.notif_method_3);
        } else if (method == 4) {
            radioGroup.check(R.id.notif_method_4);
        } else if (method == 5) {
            radioGroup.check(R.id.notif_method_5);
        } else if (method == 6) {
            radioGroup.check(R.id.notif_method_6);
        } else if (method == 7) {
            radioGroup.check(R.id.notif_method_7);
        } else if (method == 8) {
            radioGroup.check(R.id.notif_method_8);
        } else if (method == 9) {
            radioGroup.check(R.id.notif_method_9);
        } else if (method == 10) {
            radioGroup.check(R.id.notif_method_10);
        }
        // CheckedChangeListener receives the prayer index and the dialog, and it is attached after
        // the preselection so that check() does not trigger it.
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(SettingsActivity.this, id, dialog));
        // Cancel code 0 belongs to this notification sheet; showOptionsSheet uses 1 to 4.
        dialog.setOnCancelListener(new CancelListener(this, 0));
        dialog.show();
    }

    /**
     * Maps a stored notification mode to an icon: 0 to block, 1 to notifications-off, 2 to
     * notifications-none, and every other value (3 to 10, or the default 3) to
     * notifications-active. Glide loads the drawable into the given view.
     */
    public final void setNotifIcon(int method, ImageView view) {
        if (method == 0) {
            Glide.with(SettingsActivity.this).load(R.drawable.ic_baseline_block_24).into(view);
        } else if (method == 1) {
            Glide.with(SettingsActivity.this).load(R.drawable.ic_baseline_notifications_off_24).into(view);
        } else if (method == 2) {
            Glide.with(SettingsActivity.this).load(R.drawable.ic_baseline_notifications_none_24).into(view);
        } else {
            Glide.with(SettingsActivity.this).load(R.drawable.ic_baseline_notifications_active_24).into(view);
        }
    }

    /**
     * The lint suppression covers setText calls that pass raw numbers through String.valueOf for
     * the offset labels.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshSummaries(int code) {
        // Every read passes the same default as showOptionsSheet, so a setting that was never
        // saved shows the same choice in its summary and in its sheet, for example method 2 in
        // both.
        int daylight = Prefs.getInt2("azan_daylight", 0);
        int method = Prefs.getInt2("azan_method", 2);
        int extremeLatitude = Prefs.getInt2("azan_extreme_latitude", 0);
        boolean mazhab = Prefs.getBoolean2("mazhab_method", false);
        // false shows Shafei and true shows Hanafi, the same mapping as radio_0 and radio_1 in the
        // code 4 sheet.
        if (!mazhab)
            mazhabText.setText(getString(R.string.shafei));
        else
            mazhabText.setText(getString(R.string.hanafi));

        // Values 0 to 5 choose their own label; any other value shows extreme_latitude_0.
        if (extremeLatitude == 0) {
            latitudeText.setText(getString(R.string.extreme_latitude_0));
        } else if (extremeLatitude == 1) {
            latitudeText.setText(getString(R.string.extreme_latitude_1));
        } else if (extremeLatitude == 2) {
            latitudeText.setText(getString(R.string.extreme_latitude_2));
        } else if (extremeLatitude == 3) {
            latitudeText.setText(getString(R.string.extreme_latitude_3));
        } else if (extremeLatitude == 4) {
            latitudeText.setText(getString(R.string.extreme_latitude_4));
        } else if (extremeLatitude == 5) {
            latitudeText.setText(getString(R.string.extreme_latitude_5));
        } else {
            latitudeText.setText(getString(R.string.extreme_latitude_0));
        }
        // Values 0 to 3 choose their own label; any other value shows daylight0.
        if (daylight == 0) {
            daylightText.setText(getString(R.string.daylight0));
        } else if (daylight == 1) {
            daylightText.setText(getString(R.string.daylight1));
        } else if (daylight == 2) {
            daylightText.setText(getString(R.string.daylight2));
        } else {
            if (daylight == 3) {
                daylightText.setText(getString(R.string.daylight3));
            } else {
                daylightText.setText(getString(R.string.daylight0));
            }
        }
        // Values 1 to 13 choose method_1 to method_13; 0 and every other value show method_1. For
        // example, the default 2 shows method_2.
        if (method == 1) {
            calculateText.setText(getString(R.string.method_1));

        } else if (method == 2) {
            calculateText.setText(getString(R.string.method_2));
        } else if (method == 3) {
            calculateText.setText(getString(R.string.method_3));
        } else if (method == 4) {
            calculateText.setText(getString(R.string.method_4));
        } else if (method == 5) {
            calculateText.setText(getString(R.string.method_5));
        } else if (method == 6) {
            calculateText.setText(getString(R.string.method_6));
        } else if (method == 7) {
            calculateText.setText(getString(R.string.method_7));
        } else if (method == 8) {
            calculateText.setText(getString(R.string.method_8));
        } else if (method == 9) {
            calculateText.setText(getString(R.string.method_9));
        } else if (method == 10) {
            calculateText.setText(getString(R.string.method_10));
        } else if (method == 11) {
            calculateText.setText(getString(R.string.method_11));
        } else if (method == 12) {
            calculateText.setText(getString(R.string.method_12));
        } else if (method == 13) {
            calculateText.setText(getString(R.string.method_13));
        } else {
            calculateText.setText(getString(R.string.method_1));
        }
        // The offset rows are visible only while the "azan_offset" preference is true.
        if (Prefs.getBoolean2("azan_offset", false)) {
            offsetLayout.setVisibility(View.VISIBLE);
        } else {
            offsetLayout.setVisibility(View.GONE);
        }

        // setChecked runs before the listener is attached, so restoring the stored state does not
        // fire OffsetSwitchListener. Each call replaces the switch's previous listener with a new
        // one.
        offsetSwitch.setChecked(Prefs.getBoolean2("azan_offset", false));
        offsetSwitch.setOnCheckedChangeListener(new OffsetSwitchListener(this));
        // Code 1 applies the language again and recreates the activity, with
        // overridePendingTransition(0, 0) removing the transition animation. recreate() does not
        // return early, so the rest of this method still runs on the current instance.
        if (code == 1) {
            Ui_Design uiDesign = new Ui_Design();
            uiDesign.applyLanguage(SettingsActivity.this);
            overridePendingTransition(0, 0);
            recreate();
        } else if (code == 2) {
            Ui_Design uiDesign = new Ui_Design();
            AppCompatDelegate.setDefaultNightMode(uiDesign.getThemeMode());
        }
        // There are six offset rows, indices 0 to 5, each with a label bound to the key
        // "azan_offset_<i>".
        TextView offset_0 = findViewById(R.id.azan_offset_text_0);
        TextView offset_1 = findViewById(R.id.azan_offset_text_1);
        TextView offset_2 = findViewById(R.id.azan_offset_text_2);
        TextView offset_3 = findViewById(R.id.azan_offset_text_3);
        TextView offset_4 = findViewById(R.id.azan_offset_text_4);
        TextView offset_5 = findViewById(R.id.azan_offset_text_5);
        // Offsets are stored as doubles, and the int cast truncates toward zero: 2.7 shows "2" and
        // -1.5 shows "-1".
        offset_0.setText(String.valueOf((int) Prefs.getDouble("azan_offset_0", 0d)));
        offset_1.setText(String.valueOf((int) Prefs.getDouble("azan_offset_1", 0d)));
        offset_2.setText(String.valueOf((int) Prefs.getDouble("azan_offset_2", 0d)));
        offset_3.setText(String.valueOf((int) Prefs.getDouble("azan_offset_3", 0d)));
        offset_4.setText(String.valueOf((int) Prefs.getDouble("azan_offset_4", 0d)));
        offset_5.setText(String.valueOf((int) Prefs.getDouble("azan_offset_5", 0d)));
        // Each row's OffsetClickListener receives the label and index of the same row, so row i is
        // paired with key "azan_offset_<i>".
        findViewById(R.id.azan_offset_0).setOnClickListener(new OffsetClickListener(this, offset_0, 0));
        findViewById(R.id.azan_offset_1).setOnClickListener(new OffsetClickListener(this, offset_1, 1));
        findViewById(R.id.azan_offset_2).setOnClickListener(new OffsetClickListener(this, offset_2, 2));
        findViewById(R.id.azan_offset_3).setOnClickListener(new OffsetClickListener(this, offset_3, 3));
        findViewById(R.id.azan_offset_4).setOnClickListener(new OffsetClickListener(this, offset_4, 4));
        findViewById(R.id.azan_offset_5).setOnClickListener(new OffsetClickListener(this, offset_5, 5));
        // The notification icons are redrawn on every refresh as well as the summaries.
        refreshNotifIcons();

        // Scheduling runs at the end of every refresh, including the first call from onCreate and
        // each refresh after a result with request code 504.
        Update_Service.scheduleServices(SettingsActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child activity started with request code 504 that returns RESULT_OK triggers a
        // refresh; other results are ignored.
        if (requestCode == 504 && resultCode == RESULT_OK) {
            refreshSummaries(defaultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: it returns RESULT_OK with the extra "result" set to
        // the string "504", and finish() closes the screen.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "504");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode and language are applied before setContentView, so the layout is inflated
        // with them.
        Ui_Design uiDesign = new Ui_Design();
        AppCompatDelegate.setDefaultNightMode(uiDesign.getThemeMode());
        uiDesign.applyLanguage(SettingsActivity.this);
        setContentView(R.layout.activity_settings);

        /// init
        mazhabText = findViewById(R.id.text_mazhab);
        daylightText = findViewById(R.id.text_daylight);
        calculateText = findViewById(R.id.text_calculate);
        latitudeText = findViewById(R.id.text_latitude);
        // notifText is bound to a local variable here rather than to a field.
        TextView notifText = findViewById(R.id.text_notif);
        offsetLayout = findViewById(R.id.azan_offset_layout);
        offsetSwitch = findViewById(R.id.switch_offset);

        /// set listeners
        findViewById(R.id.azan_notif_0).setOnClickListener(new ClickListener(this, 0));
        findViewById(R.id.azan_notif_1).setOnClickListener(new ClickListener(this, 1));
        findViewById(R.id.azan_notif_2).setOnClickListener(new ClickListener(this, 2));
        findViewById(R.id.azan_notif_3).setOnClickListener(new ClickListener(this, 3));
        findViewById(R.id.azan_notif_4).setOnClickListener(new ClickListener(this, 4));
        findViewById(R.id.azan_notif_5).setOnClickListener(new ClickListener(this, 5));
        findViewById(R.id.card_mazhab).setOnClickListener(new ClickListener(this, 6));
        findViewById(R.id.card_daylight).setOnClickListener(new ClickListener(this, 7));
        findViewById(R.id.card_calculate).setOnClickListener(new ClickListener(this, 8));
        findViewById(R.id.card_latitude).setOnClickListener(new ClickListener(this, 9));

        // This first refresh needs the fields bound above and all listeners in place.
        refreshSummaries(defaultCode);

    }

}
