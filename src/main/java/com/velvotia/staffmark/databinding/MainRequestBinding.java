/*
 * Binds R.layout.main_request, a RelativeLayout holding a TabLayout, a ViewPager and a
 * FrameLayout; bind resolves these views by ID and hands them to the private constructor. Both
 * inflate methods pass their result into bind, so both routes follow the same rule. A binding
 * exists only when all three views were found; otherwise a NullPointerException names the first
 * one missing.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velvotia.staffmark.R;

public final class MainRequestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flViewpager;

  @NonNull
  public final TabLayout tlMainRequest;

  @NonNull
  public final ViewPager vpMainRequest;

  private MainRequestBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flViewpager,
      @NonNull TabLayout tlMainRequest, @NonNull ViewPager vpMainRequest) {
    this.rootView = rootView;
    this.flViewpager = flViewpager;
    this.tlMainRequest = tlMainRequest;
    this.vpMainRequest = vpMainRequest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here; when attachToParent is true, addView attaches it, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.main_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRequestBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, fl_viewpager first, and stop at the first failure, leaving its ID
    // in id for the error message.
    missingId: {
      id = R.id.fl_viewpager;
      FrameLayout flViewpager = ViewBindings.findChildViewById(rootView, id);
      if (flViewpager == null) {
        break missingId;
      }

      id = R.id.tl_main_request;
      TabLayout tlMainRequest = ViewBindings.findChildViewById(rootView, id);
      if (tlMainRequest == null) {
        break missingId;
      }

      id = R.id.vp_main_request;
      ViewPager vpMainRequest = ViewBindings.findChildViewById(rootView, id);
      if (vpMainRequest == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root and throws ClassCastException otherwise.
      return new MainRequestBinding((RelativeLayout) rootView, flViewpager, tlMainRequest,
          vpMainRequest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
