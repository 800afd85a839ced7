/*
 * Holds the CoordinatorLayout root of a verse screen with its extended action button, two buttons,
 * tab strip, title and body text and a pager. No inflate or bind method exists, so every view must
 * be found by the caller and passed in.
 */
package app.obbefen.cal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityVerseBinding implements ViewBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final ExtendedFloatingActionButton actionButton;

  public final MaterialButton firstButton;

  public final MaterialButton secondButton;

  public final TabLayout tabLayout;

  public final TextView titleText;

  public final TextView bodyText;

  public final ViewPager2 viewPager;

  /**
   * Arguments are stored in the order given; swapping the two MaterialButton or two TextView
   * arguments compiles but binds them to the wrong fields.
   */
  public ActivityVerseBinding(CoordinatorLayout rootView,
      ExtendedFloatingActionButton actionButton, MaterialButton firstButton,
      MaterialButton secondButton, TabLayout tabLayout, TextView titleText, TextView bodyText,
      ViewPager2 viewPager) {
    this.coordinatorLayout = rootView;
    this.actionButton = actionButton;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.viewPager = viewPager;
  }

  @Override
  public final View getRoot() {
    return coordinatorLayout;
  }

}
