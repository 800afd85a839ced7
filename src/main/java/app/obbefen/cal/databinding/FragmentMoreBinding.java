/*
 * Gives typed access to the fragment_more layout, a NestedScrollView holding five MaterialButtons
 * for share, rate, privacy, contact and about. inflate builds the layout and passes its root to
 * bind, which finds each button by id; getRoot returns the scroll view.
 */
package app.obbefen.cal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.obbefen.cal.R;

public final class FragmentMoreBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final MaterialButton shareButton;

  public final MaterialButton rateButton;

  public final MaterialButton privacyButton;

  public final MaterialButton contactButton;

  public final MaterialButton aboutButton;

  /**
   * All five buttons share one type, so the compiler cannot catch a swapped argument order here.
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
    return rootView;
  }

  public static FragmentMoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With false the inflater does not attach, and the parent only supplies layout parameters;
    // attaching is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMoreBinding bind(View rootView) {
    // A root that is not a NestedScrollView makes the cast throw; a button id missing from the
    // layout leaves its field null.
    return new FragmentMoreBinding((NestedScrollView) rootView,
        (MaterialButton) rootView.findViewById(R.id.shareButton),
        (MaterialButton) rootView.findViewById(R.id.rateButton),
        (MaterialButton) rootView.findViewById(R.id.privacyButton),
        (MaterialButton) rootView.findViewById(R.id.contactButton),
        (MaterialButton) rootView.findViewById(R.id.aboutButton));
  }
}
