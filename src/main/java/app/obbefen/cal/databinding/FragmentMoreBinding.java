package app.obbefen.cal.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the five buttons of the more screen inside a scroll view root; all final after
 * construction.
 */
public final class FragmentMoreBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final MaterialButton shareButton;

  public final MaterialButton rateButton;

  public final MaterialButton privacyButton;

  public final MaterialButton contactButton;

  public final MaterialButton aboutButton;

  /**
   * All five buttons share a type, so the argument order alone decides which field gets which
   * button.
   */
  public FragmentMoreBinding(NestedScrollView rootView,
      MaterialButton shareButton, MaterialButton rateButton, MaterialButton privacyButton,
      MaterialButton contactButton, MaterialButton aboutButton) {
    this.rootView = rootView;
    this.shareButton = shareButton;
    this.rateButton = rateButton;
    this.privacyButton = privacyButton;
    this.contactButton = contactButton;
    this.aboutButton = aboutButton;
  }

  @Override
  public final View getRoot() {
    // Returns the scroll view passed as rootView.
    return rootView;
  }

}
