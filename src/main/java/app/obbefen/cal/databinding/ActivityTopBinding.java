/*
 * Holds a CoordinatorLayout root with a page indicator, a floating add button and a pager. Nothing
 * here inflates or looks up views, so the constructor receives them ready made, and getRoot
 * returns that root.
 */
package app.obbefen.cal.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zhpan.indicator.IndicatorView;

public final class ActivityTopBinding implements ViewBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final IndicatorView indicatorView;

  public final FloatingActionButton addButton;

  public final ViewPager2 viewPager;

  public ActivityTopBinding(CoordinatorLayout rootView, IndicatorView indicatorView,
      FloatingActionButton addButton, ViewPager2 viewPager) {
    this.coordinatorLayout = rootView;
    this.indicatorView = indicatorView;
    this.addButton = addButton;
    this.viewPager = viewPager;
  }

  @Override
  public final View getRoot() {
    return coordinatorLayout;
  }

}
