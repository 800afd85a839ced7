/*
 * Gives typed access to the fragment_calendar_view layout, whose root is itself a RecyclerView.
 * inflate creates the layout and bind wraps its root, and getRoot returns that list.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.obbefen.cal.R;

public final class FragmentCalendarViewBinding implements ViewBinding {
  public final RecyclerView rootView;

  public final RecyclerView dayList;

  public FragmentCalendarViewBinding(RecyclerView rootView, RecyclerView dayList) {
    this.rootView = rootView;
    this.dayList = dayList;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FragmentCalendarViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCalendarViewBinding bind(View rootView) {
    RecyclerView list = (RecyclerView) rootView;
    // rootView and dayList are the same object; the cast throws ClassCastException if the root is
    // another view type.
    return new FragmentCalendarViewBinding(list, list);
  }
}
