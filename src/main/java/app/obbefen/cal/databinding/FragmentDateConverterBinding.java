/*
 * Binds the date converter screen. inflate creates fragment_date_converter, bind looks up each
 * child of its root by id, and the public constructor stores what it receives. bind is the one
 * place that knows the ids.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.obbefen.cal.R;

/**
 * Holds the day, month and year pickers of one calendar, the three converted dates with a share
 * button each, and the button sharing all three, inside a scroll view root.
 */
public final class FragmentDateConverterBinding implements ViewBinding {
  /**
   * Cast from the inflated root in bind, so the layout's root must be a NestedScrollView.
   */
  public final NestedScrollView rootView;

  public final NumberPicker dayPicker;

  public final NumberPicker monthPicker;

  public final NumberPicker yearPicker;

  public final TextView persianText;

  public final TextView civilText;

  public final TextView islamicText;

  public final MaterialButton sharePersianButton;

  public final MaterialButton shareCivilButton;

  public final MaterialButton shareIslamicButton;

  public final MaterialButton shareButton;

  /**
   * Public, so a caller can also build the binding from views it found itself. The arguments are
   * stored unchecked, in this order.
   */
  public FragmentDateConverterBinding(NestedScrollView rootView, NumberPicker dayPicker,
      NumberPicker monthPicker, NumberPicker yearPicker, TextView persianText, TextView civilText,
      TextView islamicText, MaterialButton sharePersianButton, MaterialButton shareCivilButton,
      MaterialButton shareIslamicButton, MaterialButton shareButton) {
    this.rootView = rootView;
    this.dayPicker = dayPicker;
    this.monthPicker = monthPicker;
    this.yearPicker = yearPicker;
    this.persianText = persianText;
    this.civilText = civilText;
    this.islamicText = islamicText;
    this.sharePersianButton = sharePersianButton;
    this.shareCivilButton = shareCivilButton;
    this.shareIslamicButton = shareIslamicButton;
    this.shareButton = shareButton;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated detached and added to parent only when attachToParent is true. In that
   * case parent must not be null.
   */
  public static FragmentDateConverterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_date_converter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is cast to its field type. A missing id gives null, which the cast lets through,
   * so that field stays null; a view of another class throws ClassCastException here.
   */
  public static FragmentDateConverterBinding bind(View rootView) {
    return new FragmentDateConverterBinding((NestedScrollView) rootView,
        (NumberPicker) rootView.findViewById(R.id.dayPicker),
        (NumberPicker) rootView.findViewById(R.id.monthPicker),
        (NumberPicker) rootView.findViewById(R.id.yearPicker),
        (TextView) rootView.findViewById(R.id.persianText),
        (TextView) rootView.findViewById(R.id.civilText),
        (TextView) rootView.findViewById(R.id.islamicText),
        (MaterialButton) rootView.findViewById(R.id.sharePersianButton),
        (MaterialButton) rootView.findViewById(R.id.shareCivilButton),
        (MaterialButton) rootView.findViewById(R.id.shareIslamicButton),
        (MaterialButton) rootView.findViewById(R.id.shareButton));
  }
}
