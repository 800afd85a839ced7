package app.obbefen.cal.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.cal.R;
import app.obbefen.cal.adapter.DBAdapter;
import app.obbefen.cal.adapter.RecyclerViewAdapter;
import app.obbefen.cal.adapter.Sh_Flower;
import app.obbefen.cal.lib.Azan_Time;
import app.obbefen.cal.lib.CalendarTool;
import app.obbefen.cal.lib.ConvertTime;
import app.obbefen.cal.lib.Prefs;
import app.obbefen.cal.lib.SmoothCheckBoxz;
import app.obbefen.cal.lib.Ui_Design;

import listener.CancelListener;
import listener.CheckedChangeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import click.IndexClickListener;
import click.SheetClickListener;
import click.ViewClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Fragment_azan extends Fragment {

    public static final int defaultIndex = 0;

    // Notification icons (one per prayer)
    public ImageView notifIcon0, notifIcon1, notifIcon2, notifIcon3, notifIcon4, notifIcon5;

    // The date currently selected by the user
    public CalendarTool selectedCalendar;

    // Today's date — used to calculate the day offset
    public CalendarTool currentCalendar;

    public int argYear, argMonth, argDay;
    public int day, month, year;

    // Prefix used as a SharedPreferences key for this specific day
    public String keyPrefix;

    // Difference in days between the selected date and today
    public int dayOffset;

    // Root view of this fragment — stored as a field so helper methods can access it
    public View rootView;

    /** Reads and applies the saved notification setting icon for every prayer. */
    public final void refreshNotifIcons() {
        // Every prayer defaults to 3 except index 1, which defaults to 0. Any value outside 0..2
        // falls to the default branch of setNotifIcon.
        setNotifIcon(Prefs.getInt("azan_time_notification_0", 3), notifIcon0);
        setNotifIcon(Prefs.getInt("azan_time_notification_1", 0), notifIcon1);
        setNotifIcon(Prefs.getInt("azan_time_notification_2", 3), notifIcon2);
        setNotifIcon(Prefs.getInt("azan_time_notification_3", 3), notifIcon3);
        setNotifIcon(Prefs.getInt("azan_time_notification_4", 3), notifIcon4);
        setNotifIcon(Prefs.getInt("azan_time_notification_5", 3), notifIcon5);
    }

    /**
     * Builds or refreshes the entire fragment UI:
     * – location card
     * – quran flower card
     * – prayer time texts and images
     * – checkboxes and notification icons
     * – banners and buttons
     */
    public final void loadContent() {
        // rootView must already be inflated, so this method is valid only after onCreateView has
        // set it.
        CardView cardLoc = rootView.findViewById(R.id.card_loc);
        LinearLayout badLoc = rootView.findViewById(R.id.line_all);

        // Show either the location card or the prayer times section
        if (Prefs.getBoolean("location", false)) {
            badLoc.setVisibility(View.VISIBLE);
            cardLoc.setVisibility(View.GONE);
        } else {
            badLoc.setVisibility(View.GONE);
            cardLoc.setVisibility(View.VISIBLE);
        }

        CardView buttonLoc = rootView.findViewById(R.id.button_loc);
        buttonLoc.setOnClickListener(new IndexClickListener(this, 20));

        // Load the stored quran flower for this day, or generate a new random one
        RecyclerView recyclerViewQuran = rootView.findViewById(R.id.recycler_view_quran);
        // The id range is 1 to 6235, since nextInt(6235) returns 0..6234. The random draw happens
        // on every call, but it is used only when no id is stored for this day yet.
        int idF = Prefs.getInt(keyPrefix + "quran", new Random().nextInt(6235) + 1);
        DBAdapter dBAdapter = new DBAdapter(requireActivity(), "quran");
        dBAdapter.open();
        List<Sh_Flower> flowerList = dBAdapter.queryFlowersById(idF);
        // The helper is closed right after the query; the returned list is expected to be fully
        // read by then.
        dBAdapter.dbHelper.close();
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(requireActivity(), flowerList);
        recyclerViewQuran.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerViewQuran.setAdapter(recyclerViewAdapter);
        // Writing the id back pins the flower to the day, so later reloads (onResume calls
        // loadContent again) show the same verse instead of a new random one.
        Prefs.putInt(keyPrefix + "quran", idF);

        // Today's date
        Calendar cur = Calendar.getInstance();
        // setTime keeps the current time of day on both calendars; only the date fields are
        // replaced below.
        cur.setTime(new Date());
        // Calendar.set(y, m, d) treats m as zero-based (0 = January), while CalendarTool's
        // Gregorian month is 1-based, so both calendars take the month less one.
        cur.set(currentCalendar.gregorianYear, currentCalendar.gregorianMonth - 1, currentCalendar.gregorianDay);

        // The selected date
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(year, month - 1, day);

        // Number of days between the selected date and today (0 if selected date is today), also
        // across a new year; rounding absorbs a daylight-saving hour
        dayOffset = (int) Math.round((cal.getTimeInMillis() - cur.getTimeInMillis()) / 86400000.0);

        // ----- Prayer time text views -----
        TextView azanZero = rootView.findViewById(R.id.azan_0), azanOne = rootView.findViewById(R.id.azan_1), azanTwo = rootView.findViewById(R.id.azan_2), azanThree = rootView.findViewById(R.id.azan_3), azanFour = rootView.findViewById(R.id.azan_4), azanFive = rootView.findViewById(R.id.azan_5), sunrise = rootView.findViewById(R.id.sunrise), sunset = rootView.findViewById(R.id.sunset), imsak = rootView.findViewById(R.id.imsak), iftar = rootView.findViewById(R.id.iftar);

        // References to the notification icon views inside each prayer card
        notifIcon0 = rootView.findViewById(R.id.adhan_notif_0);
        notifIcon1 = rootView.findViewById(R.id.adhan_notif_1);
        notifIcon2 = rootView.findViewById(R.id.adhan_notif_2);
        notifIcon3 = rootView.findViewById(R.id.adhan_notif_3);
        notifIcon4 = rootView.findViewById(R.id.adhan_notif_4);
        notifIcon5 = rootView.findViewById(R.id.adhan_notif_5);
        notifIcon0.setOnClickListener(new IndexClickListener(this, 9));
        notifIcon1.setOnClickListener(new IndexClickListener(this, 11));
        notifIcon2.setOnClickListener(new IndexClickListener(this, 12));
        notifIcon3.setOnClickListener(new IndexClickListener(this, 13));
        notifIcon4.setOnClickListener(new IndexClickListener(this, 14));
        notifIcon5.setOnClickListener(new IndexClickListener(this, 15));

        // Load each prayer time and format it for display
        azanZero.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(0, dayOffset)));
        azanOne.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(1, dayOffset)));
        azanTwo.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(2, dayOffset)));
        azanThree.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(3, dayOffset)));
        azanFour.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(4, dayOffset)));
        azanFive.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(5, dayOffset)));
        // Sunrise reuses index 1, and sunset and iftar both reuse index 4 of getPrayerTime, so
        // these rows always show the same times as azan_1 and azan_4.
        sunrise.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(1, dayOffset)));
        sunset.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(4, dayOffset)));
        // Index 6 is read only here, for imsak; indices 0 to 5 fill the six prayer rows.
        imsak.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(6, dayOffset)));
        iftar.setText(new ConvertTime().formatTime(new Azan_Time().getPrayerTime(4, dayOffset)));

        // ----- Prayer card images -----
        // Each prayer has a distinct background image loaded with Glide
        Glide.with(requireActivity()).load(R.drawable.pic_0).into((ImageView) rootView.findViewById(R.id.pic_0));
        Glide.with(requireActivity()).load(R.drawable.pic_1).into((ImageView) rootView.findViewById(R.id.pic_1));
        Glide.with(requireActivity()).load(R.drawable.pic_2).into((ImageView) rootView.findViewById(R.id.pic_2));
        Glide.with(requireActivity()).load(R.drawable.pic_3).into((ImageView) rootView.findViewById(R.id.pic_3));
        Glide.with(requireActivity()).load(R.drawable.pic_4).into((ImageView) rootView.findViewById(R.id.pic_4));
        Glide.with(requireActivity()).load(R.drawable.pic_5).into((ImageView) rootView.findViewById(R.id.pic_5));

        // ----- Click handlers for the prayer cards -----
        rootView.findViewById(R.id.card_0).setOnClickListener(new IndexClickListener(this, 16));
        rootView.findViewById(R.id.card_2).setOnClickListener(new IndexClickListener(this, 17));
        rootView.findViewById(R.id.card_3).setOnClickListener(new IndexClickListener(this, 18));
        rootView.findViewById(R.id.card_4).setOnClickListener(new IndexClickListener(this, 19));
        rootView.findViewById(R.id.card_5).setOnClickListener(new IndexClickListener(this, 10));

        // ----- Battery optimisation banner -----
        // Only shown on Android 6+ and only if battery optimisation has not been handled yet
        CardView cardBattery = rootView.findViewById(R.id.card_battery);
        // Battery-optimisation exemption exists only from API 23 (M) onwards, so the banner is
        // hidden on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Prefs.getBoolean("battery_optimization", false)) {
                cardBattery.setOnClickListener(new ViewClickListener(this, cardBattery, 1));
            } else {
                cardBattery.setVisibility(View.GONE);
            }
        } else {
            cardBattery.setVisibility(View.GONE);
        }

        // ----- Alarm optimisation banner -----
        CardView cardSound = rootView.findViewById(R.id.card_sound);
        try {
            // Once alarm optimisation has been handled, hide the banner
            if (Prefs.getBoolean("alarm_optimization", false)) cardSound.setVisibility(View.GONE); else {
                cardSound.setVisibility(View.VISIBLE);
                cardSound.setOnClickListener(new ViewClickListener(this, cardSound, 0));
            }
        } catch (Exception e) {
            // On any failure, silently hide the banner
            cardSound.setVisibility(View.GONE);
        }

        // ----- Notification permission banner -----
        CardView cardNotif = rootView.findViewById(R.id.card_notif);
        try {
            // If the notification check throws, the banner is hidden rather than shown.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(requireContext());
            if (notificationManager.areNotificationsEnabled()) {
                cardNotif.setVisibility(View.GONE);
            } else {
                cardNotif.setVisibility(View.VISIBLE);
                cardNotif.setOnClickListener(new IndexClickListener(this, 21));
            }
        } catch (Exception e) {
            cardNotif.setVisibility(View.GONE);
        }

        // This runs after the notifIcon fields are assigned above; calling it earlier would pass
        // null views to Glide.
        refreshNotifIcons();

        // ----- Checkboxes whose state is saved per day -----
        rootView.findViewById(R.id.check_0).setOnClickListener(new IndexClickListener(this, 2));
        rootView.findViewById(R.id.check_2).setOnClickListener(new IndexClickListener(this, 3));
        rootView.findViewById(R.id.check_3).setOnClickListener(new IndexClickListener(this, 4));
        rootView.findViewById(R.id.check_4).setOnClickListener(new IndexClickListener(this, 5));
        rootView.findViewById(R.id.check_5).setOnClickListener(new IndexClickListener(this, 6));

        // Restore saved checkbox state for this specific day
        setCheckState(rootView.findViewById(R.id.check_0), Prefs.getBoolean(keyPrefix + "_check_0", false));
        setCheckState(rootView.findViewById(R.id.check_2), Prefs.getBoolean(keyPrefix + "_check_2", false));
        setCheckState(rootView.findViewById(R.id.check_3), Prefs.getBoolean(keyPrefix + "_check_3", false));
        setCheckState(rootView.findViewById(R.id.check_4), Prefs.getBoolean(keyPrefix + "_check_4", false));
        setCheckState(rootView.findViewById(R.id.check_5), Prefs.getBoolean(keyPrefix + "_check_5", false));
    }

    /** Sets the checked state of a SmoothCheckBoxz. */
    public final void setCheckState(SmoothCheckBoxz check, boolean state) {
        // Both branches pass true as the second argument, so restoring the state at load time goes
        // through the same setChecked path as a user toggle.
        if (state) check.setChecked(true, true); else check.setChecked(false, true);
    }

    /** Updates the notification icon Glide visual to match the stored setting index. */
    public final void setNotifIcon(int index, ImageView icon) {
        // Values 0, 1 and 2 each get their own icon; every other value, including negatives and
        // the stored default 3, shows the "active" icon.
        switch (index) {
            case 0:
                Glide.with(this).load(R.drawable.ic_baseline_block_24).into(icon);
                break;
            case 1:
                Glide.with(this).load(R.drawable.ic_baseline_notifications_off_24).into(icon);
                break;
            case 2:
                Glide.with(this).load(R.drawable.ic_baseline_notifications_none_24).into(icon);
                break;
            default:
                Glide.with(this).load(R.drawable.ic_baseline_notifications_active_24).into(icon);
        }
    }

    /**
     * Shows the notification-type picker bottom sheet
     * and pre-selects the saved choice.
     */
    @SuppressLint({"InflateParams", "SdCardPath"})
    public final void showNotifDialog(int index) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        View view = getLayoutInflater().inflate(R.layout.bottom_notif, null);
        dialog.setContentView(view);
        RadioGroup radioGroup = dialog.findViewById(R.id.method_group);

        // Pre-select the radio button that matches the current saved setting
        int v = Prefs.getInt("azan_time_notification_" + index, 9);
        if (v == 0) {
            radioGroup.check(R.id.notif_method_0);
        } else if (v == 1) {
            radioGroup.check(R.id.notif_method_1);
        } else if (v == 2) {
            radioGroup.check(R.id.notif_method_2);
        } else if (v == 3) {
            radioGroup.check(R.id.notif_method_3);
        } else if (v == 4) {
            radioGroup.check(R.id.notif_method_4);
        } else if (v == 5) {
            radioGroup.check(R.id.notif_method_5);
        } else if (v == 6) {
            radioGroup.check(R.id.notif_method_6);
        } else if (v == 7) {
            radioGroup.check(R.id.notif_method_7);
        } else if (v == 8) {
            radioGroup.check(R.id.notif_method_8);
        } else if (v == 9) {
            radioGroup.check(R.id.notif_method_9);
        } else if (v == 10) {
            radioGroup.check(R.id.notif_method_10);
        }

        dialog.findViewById(R.id.test_10).setOnClickListener(new SheetClickListener(this, 0));
        dialog.findViewById(R.id.test_9).setOnClickListener(new SheetClickListener(this, 1));
        dialog.findViewById(R.id.test_8).setOnClickListener(new IndexClickListener(this, 28));
        dialog.findViewById(R.id.test_7).setOnClickListener(new IndexClickListener(this, 27));
        dialog.findViewById(R.id.test_6).setOnClickListener(new IndexClickListener(this, 26));
        dialog.findViewById(R.id.test_5).setOnClickListener(new IndexClickListener(this, 25));
        dialog.findViewById(R.id.test_4).setOnClickListener(new IndexClickListener(this, 24));
        dialog.findViewById(R.id.test_3).setOnClickListener(new IndexClickListener(this, 23));
        dialog.findViewById(R.id.test_2).setOnClickListener(new IndexClickListener(this, 22));

        // Handle selection of a new option
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this, index, dialog));

        // Handle the sheet being cancelled
        dialog.setOnCancelListener(new CancelListener(this));

        dialog.show();
    }

    /** Toggles a checkbox and persists the new checked state to SharedPreferences. */
    public final void toggleCheck(SmoothCheckBoxz check, String name) {
        // The new state is the inverse of what the view shows, and it is saved under the same
        // keyPrefix + name key that loadContent reads back.
        if (check.isChecked()) {
            check.setChecked(false, true);
            Prefs.putBoolean(keyPrefix + name, false);
        } else {
            check.setChecked(true, true);
            Prefs.putBoolean(keyPrefix + name, true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        // The night mode is applied before inflation so that the layout is built with the chosen
        // theme.
        AppCompatDelegate.setDefaultNightMode(new Ui_Design().getThemeMode());
        rootView = inflater.inflate(R.layout.fragment_azan, container, false);

        // Read the date that was passed in the argument bundle
        Bundle bundle = this.getArguments();
        // getArguments() must be non-null here; the fragment expects FRG_YEAR/FRG_MONTH/FRG_DAY as
        // an Iranian date, which is converted to Gregorian below.
        argYear = bundle.getInt("FRG_YEAR", 1400);
        argMonth = bundle.getInt("FRG_MONTH", 1);
        argDay = bundle.getInt("FRG_DAY", 1);
        selectedCalendar = new CalendarTool();
        // currentCalendar holds today's date.
        currentCalendar = new CalendarTool();
        Calendar today = Calendar.getInstance();
        currentCalendar.setGregorianDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));

        selectedCalendar.setIranianDate(argYear, argMonth, argDay);
        day = selectedCalendar.gregorianDay;
        month = selectedCalendar.gregorianMonth;
        year = selectedCalendar.gregorianYear;

        // Build a date-specific prefix so all SharedPreferences keys are unique to each day
        keyPrefix = year + "_" + month + "_" + day;

        // Location button
        rootView.findViewById(R.id.location_btn).setOnClickListener(new IndexClickListener(this, 0));

        // Azan button
        rootView.findViewById(R.id.azan_btn).setOnClickListener(new IndexClickListener(this, 1));

        // Build the rest of the UI
        loadContent();

        // ----- Quran & Muslim app banners -----
        rootView.findViewById(R.id.card_app_quran).setOnClickListener(new IndexClickListener(this, 7));
        Glide.with(this).load(Uri.parse("file:///android_asset/pic/ic_quran.png")).apply(RequestOptions.bitmapTransform(new RoundedCorners(25))).into((ImageView) rootView.findViewById(R.id.pic_app_quran));

        rootView.findViewById(R.id.card_app_muslim).setOnClickListener(new IndexClickListener(this, 8));
        Glide.with(this).load(Uri.parse("file:///android_asset/pic/ic_muslim.png")).apply(RequestOptions.bitmapTransform(new RoundedCorners(25))).into((ImageView) rootView.findViewById(R.id.pic_app_muslim));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the content every time the fragment becomes visible
        loadContent();
    }
}
