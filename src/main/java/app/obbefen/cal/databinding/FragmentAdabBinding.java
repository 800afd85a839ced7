/*
 * Plain holder for the adab screen's views. Every view is handed to the public constructor and
 * there is no inflate or bind helper, so the caller finds each view itself and passes them in the
 * constructor's order.
 */
package app.obbefen.cal.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the poetry home's shortcut buttons, its two cover cards and the four item cards with their
 * avatars; all final after construction.
 */
public final class FragmentAdabBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final CardView btnBookmark;

  public final CardView btnFal;

  public final CardView btnHistory;

  public final CardView btnShaerane;

  public final CardView cardDastan;

  public final CardView cardPribemex;

  public final ImageView itemAvatar1;

  public final ImageView itemAvatar2;

  public final ImageView itemAvatar3;

  public final ImageView itemAvatar4;

  public final CardView itemCard1;

  public final CardView itemCard2;

  public final CardView itemCard3;

  public final CardView itemCard4;

  public final ImageView picDastan;

  public final ImageView picPribemex;

  /**
   * Stores each argument as given, with no checks. The seventeen parameters are positional and
   * come in runs of the same type (CardView, ImageView), so swapping two still compiles and only
   * shows up as a wrong view at run time.
   */
  public FragmentAdabBinding(CoordinatorLayout rootView, CardView btnBookmark, CardView btnFal,
      CardView btnHistory, CardView btnShaerane, CardView cardDastan, CardView cardPribemex,
      ImageView itemAvatar1, ImageView itemAvatar2, ImageView itemAvatar3, ImageView itemAvatar4,
      CardView itemCard1, CardView itemCard2, CardView itemCard3, CardView itemCard4,
      ImageView picDastan, ImageView picPribemex) {
    this.rootView = rootView;
    this.btnBookmark = btnBookmark;
    this.btnFal = btnFal;
    this.btnHistory = btnHistory;
    this.btnShaerane = btnShaerane;
    this.cardDastan = cardDastan;
    this.cardPribemex = cardPribemex;
    this.itemAvatar1 = itemAvatar1;
    this.itemAvatar2 = itemAvatar2;
    this.itemAvatar3 = itemAvatar3;
    this.itemAvatar4 = itemAvatar4;
    this.itemCard1 = itemCard1;
    this.itemCard2 = itemCard2;
    this.itemCard3 = itemCard3;
    this.itemCard4 = itemCard4;
    this.picDastan = picDastan;
    this.picPribemex = picPribemex;
  }

  /**
   * Returns the CoordinatorLayout passed to the constructor, which the ViewBinding contract treats
   * as the root of this layout.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }

}
