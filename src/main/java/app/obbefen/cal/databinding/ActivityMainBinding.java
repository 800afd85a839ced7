/*
 * Pairs a ConstraintLayout root with a BottomNavigationView; both arrive only through the
 * constructor, as no inflate or bind method exists, and getRoot returns the ConstraintLayout.
 */
package app.obbefen.cal.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  public final ConstraintLayout constraintLayout;

  public final BottomNavigationView bottomNavigation;

  public ActivityMainBinding(ConstraintLayout rootView, BottomNavigationView bottomNavigation) {
    this.constraintLayout = rootView;
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  public final View getRoot() {
    return constraintLayout;
  }

}
