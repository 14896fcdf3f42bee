/*
 * Binds the provider_sessions layout, a FrameLayout root with one required FrameLayout child,
 * calendarContent; inflate creates the layout, and bind resolves that child or throws.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class ProviderSessionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Container found by R.id.calendar_content; it is separate from the root, which getRoot returns.
   */
  @NonNull
  public final FrameLayout calendarContent;

  private ProviderSessionsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout calendarContent) {
    this.rootView = rootView;
    this.calendarContent = calendarContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind casts to FrameLayout;
    // the optional attach follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.provider_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderSessionsBinding bind(@NonNull View rootView) {
    // With a single lookup, the break path can only carry R.id.calendar_content into the error
    // message.
    int id;
    missingId: {
      id = R.id.calendar_content;
      FrameLayout calendarContent = ViewBindings.findChildViewById(rootView, id);
      if (calendarContent == null) {
        break missingId;
      }

      return new ProviderSessionsBinding((FrameLayout) rootView, calendarContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
