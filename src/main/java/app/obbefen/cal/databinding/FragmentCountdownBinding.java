package app.obbefen.cal.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The layout root is itself a RecyclerView, kept in rootView and returned by getRoot.
 */
public final class FragmentCountdownBinding implements ViewBinding {
  public final RecyclerView rootView;

  public final RecyclerView countdownList;

  /**
   * rootView and countdownList have the same type; they may be the same view.
   */
  public FragmentCountdownBinding(RecyclerView rootView, RecyclerView countdownList) {
    this.rootView = rootView;
    this.countdownList = countdownList;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

}
