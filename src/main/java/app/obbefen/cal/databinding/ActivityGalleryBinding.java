/*
 * Holds a gallery screen's CoordinatorLayout root with its image view, progress indicator, status
 * text and retry button. There is no inflate or bind method, so the caller must locate these views
 * and pass them to the constructor; getRoot then returns the root given there.
 */
package app.obbefen.cal.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;

public final class ActivityGalleryBinding implements ViewBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final SubsamplingScaleImageView imageView;

  public final ProgressBar progressBar;

  public final TextView statusText;

  public final MaterialButton retryButton;

  public ActivityGalleryBinding(CoordinatorLayout rootView, SubsamplingScaleImageView imageView,
      ProgressBar progressBar, TextView statusText, MaterialButton retryButton) {
    this.coordinatorLayout = rootView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.retryButton = retryButton;
  }

  @Override
  public final View getRoot() {
    return coordinatorLayout;
  }

}
