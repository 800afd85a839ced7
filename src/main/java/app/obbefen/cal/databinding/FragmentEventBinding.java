/*
 * Binds the events tab's views the same way as the day tab: inflate, then the cast in bind, then a
 * private constructor that finds every child by id.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.obbefen.cal.R;

/**
 * Views of fragment_event, the events tab: the day's holidays, the calendar permission card and
 * the device events.
 */
public final class FragmentEventBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final View btnCalendarPremission, btnNewEvent, btnRefreshEvent, btnShare;

  /**
   * cardCal and layoutEvents are plain Views, so only the common View calls, such as visibility,
   * apply to them without a cast.
   */
  public final View cardCal, layoutEvents;

  /**
   * Two separate lists, each with its own empty-state text among the TextViews below.
   */
  public final RecyclerView eventRecyclerView, eventRecyclerViewToday;

  public final TextView eventEmpty, eventEmptyToday, textDayOfWeek;

  /**
   * The lookups run once. An id missing from fragment_event leaves its field null, with no error
   * until the field is used.
   */
  private FragmentEventBinding(NestedScrollView rootView) {
    this.rootView = rootView;
    this.btnCalendarPremission = rootView.findViewById(R.id.btn_calendar_premission);
    this.btnNewEvent = rootView.findViewById(R.id.btn_new_event);
    this.btnRefreshEvent = rootView.findViewById(R.id.btn_refresh_event);
    this.btnShare = rootView.findViewById(R.id.btn_share);
    this.cardCal = rootView.findViewById(R.id.card_cal);
    this.layoutEvents = rootView.findViewById(R.id.layout_events);
    this.eventRecyclerView = rootView.findViewById(R.id.event_recycler_view);
    this.eventRecyclerViewToday = rootView.findViewById(R.id.event_recycler_view_today);
    this.eventEmpty = rootView.findViewById(R.id.event_empty);
    this.eventEmptyToday = rootView.findViewById(R.id.event_empty_today);
    this.textDayOfWeek = rootView.findViewById(R.id.text_day_of_week);
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Attaches the detached root to parent only on request. A null parent with attachToParent true
   * throws.
   */
  public static FragmentEventBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException unless the root is a NestedScrollView.
   */
  public static FragmentEventBinding bind(View rootView) {
    return new FragmentEventBinding((NestedScrollView) rootView);
  }
}
