package app.obbefen.cal.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of the date distance screen; fields are final and set once.
 */
public final class ActivityDateDistanceBinding implements ViewBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final MaterialButton calculateButton;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public ActivityDateDistanceBinding(CoordinatorLayout rootView, MaterialButton calculateButton,
      TabLayout tabLayout, ViewPager2 viewPager) {
    // The root view is stored as coordinatorLayout, so getRoot returns this same object.
    this.coordinatorLayout = rootView;
    this.calculateButton = calculateButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public final View getRoot() {
    // Same object as the coordinatorLayout field.
    return coordinatorLayout;
  }

}
