/*
 * Holds the CoordinatorLayout root of a search screen together with its tab strip, text input and
 * pager. With no inflate or bind method, the caller supplies every view to the constructor, and
 * getRoot returns the root from there.
 */
package app.obbefen.cal.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivitySearchPoetBinding implements ViewBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final TabLayout tabLayout;

  public final TextInputEditText searchInput;

  public final ViewPager2 viewPager;

  public ActivitySearchPoetBinding(CoordinatorLayout rootView, TabLayout tabLayout,
      TextInputEditText searchInput, ViewPager2 viewPager) {
    this.coordinatorLayout = rootView;
    this.tabLayout = tabLayout;
    this.searchInput = searchInput;
    this.viewPager = viewPager;
  }

  @Override
  public final View getRoot() {
    return coordinatorLayout;
  }

}
