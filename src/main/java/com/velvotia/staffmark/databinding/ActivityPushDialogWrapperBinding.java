/*
 * Wraps the push dialog wrapper layout, whose root is a RelativeLayout with no children exposed,
 * so the binding holds only the root view.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvotia.staffmark.R;

public final class ActivityPushDialogWrapperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityPushDialogWrapperBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushDialogWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushDialogWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_push_dialog_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushDialogWrapperBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a binding with a null root would be
    // built; the check fails early, with rootView as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a RelativeLayout throws ClassCastException here.
    return new ActivityPushDialogWrapperBinding((RelativeLayout) rootView);
  }
}
