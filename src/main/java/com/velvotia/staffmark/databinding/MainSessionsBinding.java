/*
 * Binds R.layout.main_sessions, a FrameLayout root with a single RecyclerView, along the same
 * inflate-then-bind path. bind looks the RecyclerView up by ID and throws a NullPointerException
 * naming that ID if it is absent.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class MainSessionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView mainSessionsViewPager;

  private MainSessionsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView mainSessionsViewPager) {
    this.rootView = rootView;
    this.mainSessionsViewPager = mainSessionsViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.main_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSessionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_sessions_view_pager;
      RecyclerView mainSessionsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainSessionsViewPager == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a FrameLayout.
      return new MainSessionsBinding((FrameLayout) rootView, mainSessionsViewPager);
    }
    // There is only one lookup, so on this path id is always R.id.main_sessions_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
