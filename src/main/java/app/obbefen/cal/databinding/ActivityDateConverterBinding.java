/*
 * Gives typed access to the views of the activity_date_converter layout. inflate builds the view
 * tree from that layout and hands its root to bind, which finds the button, tab strip and pager by
 * id and keeps them, with the root, in final fields. getRoot returns the CoordinatorLayout passed
 * in as root.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import app.obbefen.cal.R;

public final class ActivityDateConverterBinding implements ViewBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final MaterialButton convertButton;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public ActivityDateConverterBinding(CoordinatorLayout rootView, MaterialButton convertButton,
      TabLayout tabLayout, ViewPager2 viewPager) {
    this.coordinatorLayout = rootView;
    this.convertButton = convertButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public final View getRoot() {
    return coordinatorLayout;
  }

  public static ActivityDateConverterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // False stops the inflater from attaching while the parent still supplies layout parameters;
    // attaching happens below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_date_converter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDateConverterBinding bind(View rootView) {
    // The cast throws ClassCastException if the root is not a CoordinatorLayout, and an id absent
    // from the layout leaves its field null.
    return new ActivityDateConverterBinding((CoordinatorLayout) rootView,
        (MaterialButton) rootView.findViewById(R.id.convertButton),
        (TabLayout) rootView.findViewById(R.id.tabLayout),
        (ViewPager2) rootView.findViewById(R.id.viewPager));
  }
}
