package app.obbefen.cal.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The layout root is itself a RecyclerView, kept in rootView and returned by getRoot.
 */
public final class FragmentCalendarViewBinding implements ViewBinding {
  public final RecyclerView rootView;

  public final RecyclerView dayList;

  /**
   * rootView and dayList have the same type; they may be the same view.
   */
  public FragmentCalendarViewBinding(RecyclerView rootView, RecyclerView dayList) {
    this.rootView = rootView;
    this.dayList = dayList;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

}
