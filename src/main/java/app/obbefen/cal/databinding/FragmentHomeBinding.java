/*
 * Binds the home screen. inflate creates fragment_home, bind casts its root to CoordinatorLayout,
 * and the private constructor finds the header, pagers, tabs, titles and buttons by id once.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.obbefen.cal.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of fragment_home: the collapsing header with the month pager, and the tab pager below it.
 */
public final class FragmentHomeBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final ImageView backdrop;

  /**
   * headerBackground, expandedHeader and collapsedToolbar are plain Views, so callers can change
   * their visibility or alpha without a cast.
   */
  public final View headerBackground;

  public final View expandedHeader;

  public final View collapsedToolbar;

  /**
   * collapsedTitle and textTitle are separate TextViews, so a title shown in both places has to be
   * set on each.
   */
  public final TextView collapsedTitle;

  public final View main;

  public final ViewPager2 viewPagerCal;

  public final ViewPager2 viewPager;

  public final TabLayout tabs;

  public final TextView textTitle;

  public final TextView textTitleZ;

  /**
   * All six buttons are typed View, so the layout may use any view class for them.
   */
  public final View btnPrevious;

  public final View btnNext;

  public final View btnMore;

  public final View btnDate;

  public final View btnSearch;

  public final View btnToday;

  /**
   * Each field is looked up once here. An id absent from fragment_home leaves that field null
   * until it is used.
   */
  private FragmentHomeBinding(CoordinatorLayout rootView) {
    this.rootView = rootView;
    this.appBar = rootView.findViewById(R.id.app_bar);
    this.backdrop = rootView.findViewById(R.id.backdrop);
    this.headerBackground = rootView.findViewById(R.id.header_background);
    this.expandedHeader = rootView.findViewById(R.id.expanded_header);
    this.collapsedToolbar = rootView.findViewById(R.id.collapsed_toolbar);
    this.collapsedTitle = rootView.findViewById(R.id.collapsed_title);
    this.main = rootView.findViewById(R.id.main);
    this.viewPagerCal = rootView.findViewById(R.id.view_pager_cal);
    this.viewPager = rootView.findViewById(R.id.view_pager);
    this.tabs = rootView.findViewById(R.id.tabs);
    this.textTitle = rootView.findViewById(R.id.text_title);
    this.textTitleZ = rootView.findViewById(R.id.text_title_z);
    this.btnPrevious = rootView.findViewById(R.id.btn_previous);
    this.btnNext = rootView.findViewById(R.id.btn_next);
    this.btnMore = rootView.findViewById(R.id.btn_more);
    this.btnDate = rootView.findViewById(R.id.btn_date);
    this.btnSearch = rootView.findViewById(R.id.btn_search);
    this.btnToday = rootView.findViewById(R.id.btn_today);
  }

  /**
   * Returns the CoordinatorLayout that bind received.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * The root is inflated detached and added to parent only when asked. parent must then be
   * non-null.
   */
  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast throws ClassCastException unless the inflated or given root is a CoordinatorLayout.
   */
  public static FragmentHomeBinding bind(View rootView) {
    return new FragmentHomeBinding((CoordinatorLayout) rootView);
  }
}
