package app.obbefen.cal.databinding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds two day, month and year picker sets plus a result text, inside a scroll view root.
 */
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
   * Six NumberPickers of one type come in a fixed order, start day, month, year then end day,
   * month, year; swapped arguments still compile.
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
    // Returns the scroll view passed as rootView.
    return rootView;
  }

}
