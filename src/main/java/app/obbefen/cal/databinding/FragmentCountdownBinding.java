/*
 * Gives typed access to the fragment_countdown layout, whose single root view is a RecyclerView.
 * inflate builds it and bind wraps it, and getRoot returns that list.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.obbefen.cal.R;

public final class FragmentCountdownBinding implements ViewBinding {
  public final RecyclerView rootView;

  public final RecyclerView countdownList;

  public FragmentCountdownBinding(RecyclerView rootView, RecyclerView countdownList) {
    this.rootView = rootView;
    this.countdownList = countdownList;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FragmentCountdownBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCountdownBinding bind(View rootView) {
    RecyclerView list = (RecyclerView) rootView;
    // The root is the list, so rootView and countdownList hold one object; a root of another type
    // makes the cast throw ClassCastException.
    return new FragmentCountdownBinding(list, list);
  }
}
