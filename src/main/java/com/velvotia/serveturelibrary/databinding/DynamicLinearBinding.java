/*
 * View binding for the dynamic_linear layout, whose root LinearLayout is also its only named view.
 * bind checks the root for null, casts it and stores it twice, as the root and as dynamicLinear,
 * so both references point to the same object.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvotia.serveturelibrary.R;

public final class DynamicLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so views added to it are added to the root.
   */
  @NonNull
  public final LinearLayout dynamicLinear;

  private DynamicLinearBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dynamicLinear) {
    this.rootView = rootView;
    this.dynamicLinear = dynamicLinear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root to the parent only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dynamic_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicLinearBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done because the id belongs to the root itself; a root that is not a
    // LinearLayout throws ClassCastException here.
    LinearLayout dynamicLinear = (LinearLayout) rootView;

    return new DynamicLinearBinding((LinearLayout) rootView, dynamicLinear);
  }
}
