/*
 * Gives typed access to the fragment_date_distance layout: a NestedScrollView holding three number
 * pickers for a start date, three for an end date and a result text. inflate builds the tree from
 * the layout and sends its root to bind, which finds each picker and the text by id and stores
 * them in final fields. getRoot returns the scroll view.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.obbefen.cal.R;

public final class FragmentDateDistanceBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final NumberPicker startDayPicker;

  public final NumberPicker startMonthPicker;

  public final NumberPicker startYearPicker;

  public final NumberPicker endDayPicker;

  public final NumberPicker endMonthPicker;

  public final NumberPicker endYearPicker;

  public final TextView resultText;

  /**
   * Arguments go start day, month, year, then end day, month, year; all six share the NumberPicker
   * type, so a wrong order compiles and silently mixes up the fields.
   */
  public FragmentDateDistanceBinding(NestedScrollView rootView,
      NumberPicker startDayPicker, NumberPicker startMonthPicker, NumberPicker startYearPicker,
      NumberPicker endDayPicker, NumberPicker endMonthPicker, NumberPicker endYearPicker,
      TextView resultText) {
    this.rootView = rootView;
    this.startDayPicker = startDayPicker;
    this.startMonthPicker = startMonthPicker;
    this.startYearPicker = startYearPicker;
    this.endDayPicker = endDayPicker;
    this.endMonthPicker = endMonthPicker;
    this.endYearPicker = endYearPicker;
    this.resultText = resultText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FragmentDateDistanceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false lets the parent provide layout parameters without
    // attaching; the addView below attaches instead, so a null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.fragment_date_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDateDistanceBinding bind(View rootView) {
    // Casting the root throws if it is not a NestedScrollView, and a missing id leaves that field
    // null because findViewById returns null.
    return new FragmentDateDistanceBinding((NestedScrollView) rootView,
        (NumberPicker) rootView.findViewById(R.id.startDayPicker),
        (NumberPicker) rootView.findViewById(R.id.startMonthPicker),
        (NumberPicker) rootView.findViewById(R.id.startYearPicker),
        (NumberPicker) rootView.findViewById(R.id.endDayPicker),
        (NumberPicker) rootView.findViewById(R.id.endMonthPicker),
        (NumberPicker) rootView.findViewById(R.id.endYearPicker),
        (TextView) rootView.findViewById(R.id.resultText));
  }
}
