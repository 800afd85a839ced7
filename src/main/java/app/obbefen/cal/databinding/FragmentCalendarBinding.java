/*
 * Binds the day tab's views. inflate creates the layout, bind casts its root, and the private
 * constructor looks up each child by id once, so every field is fixed for the binding's life.
 * Callers reach the views only through these fields and getRoot.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.obbefen.cal.R;

/**
 * Views of fragment_calendar, the day tab: the day in three calendars, zodiac, day counts and the
 * notice cards.
 */
public final class FragmentCalendarBinding implements ViewBinding {
  public final NestedScrollView rootView;

  /**
   * The same suffix marks the same column across the day, month and year fields.
   */
  public final TextView textDayP, textDayG, textDayI;

  public final TextView textMonthP, textMonthG, textMonthI;

  public final TextView textYearP, textYearG, textYearI;

  public final TextView textDayOfWeek, textZodiac, textZodiacFa, textDayTo, textUntil1, textUntil2;

  public final TextView textNowruzDd, textNowruzHh, textNowruzMm, textNowruzSs;

  public final ImageView avatarZodiac, avatarZodiacFa;

  /**
   * The buttons are typed as plain View, so the layout may use any clickable view class for them
   * without breaking the binding.
   */
  public final View btnCopyP, btnCopyI, btnCopyG, btnShare;

  public final CardView cardBattery, cardNotif, cardRate, cardNowruz;

  /**
   * findViewById returns null for an id the layout lacks, and nothing here checks, so a field can
   * be null and fail only when it is used.
   */
  private FragmentCalendarBinding(NestedScrollView rootView) {
    this.rootView = rootView;
    this.textDayP = rootView.findViewById(R.id.text_day_p);
    this.textDayG = rootView.findViewById(R.id.text_day_g);
    this.textDayI = rootView.findViewById(R.id.text_day_i);
    this.textMonthP = rootView.findViewById(R.id.text_month_p);
    this.textMonthG = rootView.findViewById(R.id.text_month_g);
    this.textMonthI = rootView.findViewById(R.id.text_month_i);
    this.textYearP = rootView.findViewById(R.id.text_year_p);
    this.textYearG = rootView.findViewById(R.id.text_year_g);
    this.textYearI = rootView.findViewById(R.id.text_year_i);
    this.textDayOfWeek = rootView.findViewById(R.id.text_day_of_week);
    this.textZodiac = rootView.findViewById(R.id.text_zodiac);
    this.textZodiacFa = rootView.findViewById(R.id.text_zodiac_fa);
    this.textDayTo = rootView.findViewById(R.id.text_day_to);
    this.textUntil1 = rootView.findViewById(R.id.text_until_1);
    this.textUntil2 = rootView.findViewById(R.id.text_until_2);
    this.textNowruzDd = rootView.findViewById(R.id.text_nowruz_dd);
    this.textNowruzHh = rootView.findViewById(R.id.text_nowruz_hh);
    this.textNowruzMm = rootView.findViewById(R.id.text_nowruz_mm);
    this.textNowruzSs = rootView.findViewById(R.id.text_nowruz_ss);
    this.avatarZodiac = rootView.findViewById(R.id.avatar_zodiac);
    this.avatarZodiacFa = rootView.findViewById(R.id.avatar_zodiac_fa);
    this.btnCopyP = rootView.findViewById(R.id.btn_copy_p);
    this.btnCopyI = rootView.findViewById(R.id.btn_copy_i);
    this.btnCopyG = rootView.findViewById(R.id.btn_copy_g);
    this.btnShare = rootView.findViewById(R.id.btn_share);
    this.cardBattery = rootView.findViewById(R.id.card_battery);
    this.cardNotif = rootView.findViewById(R.id.card_notif);
    this.cardRate = rootView.findViewById(R.id.card_rate);
    this.cardNowruz = rootView.findViewById(R.id.card_nowruz);
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the root starts detached, then adds it to parent itself when
   * asked. parent must be non-null in that case or addView throws.
   */
  public static FragmentCalendarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast throws ClassCastException unless the given root is a NestedScrollView, which keeps
   * rootView's declared type true.
   */
  public static FragmentCalendarBinding bind(View rootView) {
    return new FragmentCalendarBinding((NestedScrollView) rootView);
  }
}
