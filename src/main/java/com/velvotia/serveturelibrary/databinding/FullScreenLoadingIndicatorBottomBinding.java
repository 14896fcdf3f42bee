/*
 * View binding for the full_screen_loading_indicator_bottom layout, whose root ConstraintLayout is
 * the only named view. bind checks the root for null, casts it once and stores the same object as
 * both rootView and bottomProgressBar, so the two fields always refer to one view.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvotia.serveturelibrary.R;

public final class FullScreenLoadingIndicatorBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so changes to either show on both.
   */
  @NonNull
  public final ConstraintLayout bottomProgressBar;

  private FullScreenLoadingIndicatorBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomProgressBar) {
    this.rootView = rootView;
    this.bottomProgressBar = bottomProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenLoadingIndicatorBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenLoadingIndicatorBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root to the parent only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.full_screen_loading_indicator_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenLoadingIndicatorBottomBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The id sits on the root itself, so no child lookup is made; a root that is not a
    // ConstraintLayout throws ClassCastException here.
    ConstraintLayout bottomProgressBar = (ConstraintLayout) rootView;

    return new FullScreenLoadingIndicatorBottomBinding((ConstraintLayout) rootView,
         bottomProgressBar);
  }
}
