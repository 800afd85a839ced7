/*
 * Gives typed access to the views of the activity_date_distance layout. inflate builds the view
 * tree and passes its root to bind, which finds the calculate button, tab strip and pager by id
 * and stores them with the root in final fields. getRoot returns the CoordinatorLayout given as
 * root.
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

public final class ActivityDateDistanceBinding implements ViewBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final MaterialButton calculateButton;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public ActivityDateDistanceBinding(CoordinatorLayout rootView, MaterialButton calculateButton,
      TabLayout tabLayout, ViewPager2 viewPager) {
    this.coordinatorLayout = rootView;
    this.calculateButton = calculateButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public final View getRoot() {
    return coordinatorLayout;
  }

  public static ActivityDateDistanceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach so the parent only lends layout parameters; addView below
    // attaches instead, needing a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_date_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDateDistanceBinding bind(View rootView) {
    // Casting fails if the root is not a CoordinatorLayout; findViewById returns null for a
    // missing id, which is stored as is.
    return new ActivityDateDistanceBinding((CoordinatorLayout) rootView,
        (MaterialButton) rootView.findViewById(R.id.calculateButton),
        (TabLayout) rootView.findViewById(R.id.tabLayout),
        (ViewPager2) rootView.findViewById(R.id.viewPager));
  }
}
