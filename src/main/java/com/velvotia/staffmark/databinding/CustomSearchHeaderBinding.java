/*
 * Wraps the custom_search_header layout, whose root is a CardView, exposing a RelativeLayout
 * container, an ImageView and two TextViews as final fields. The inflate methods create the tree
 * and pass it to bind, and bind can also wrap a header inflated elsewhere. bind finds each id
 * under the root in a fixed order and throws a NullPointerException naming the first that is
 * absent, so a returned instance always has all four views.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class CustomSearchHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout containerFilter;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final TextView tvJobFound;

  @NonNull
  public final TextView tvMiles;

  private CustomSearchHeaderBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout containerFilter, @NonNull ImageView ivFilter,
      @NonNull TextView tvJobFound, @NonNull TextView tvMiles) {
    this.rootView = rootView;
    this.containerFilter = containerFilter;
    this.ivFilter = ivFilter;
    this.tvJobFound = tvJobFound;
    this.tvMiles = tvMiles;
  }

  /**
   * Returns the CardView itself rather than a plain View, so callers can use card-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses parent only for LayoutParams; if attachToParent is true and parent is null, the
   * addView call throws.
   */
  @NonNull
  public static CustomSearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSearchHeaderBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below, naming its id.
    int id;
    missingId: {
      // Example: a layout lacking both iv_filter and tv_miles fails at iv_filter, since it is
      // checked first and the block exits at the first miss.
      id = R.id.container_filter;
      RelativeLayout containerFilter = ViewBindings.findChildViewById(rootView, id);
      if (containerFilter == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.tv_job_found;
      TextView tvJobFound = ViewBindings.findChildViewById(rootView, id);
      if (tvJobFound == null) {
        break missingId;
      }

      id = R.id.tv_miles;
      TextView tvMiles = ViewBindings.findChildViewById(rootView, id);
      if (tvMiles == null) {
        break missingId;
      }

      // The cast requires a CardView root and throws ClassCastException otherwise.
      return new CustomSearchHeaderBinding((CardView) rootView, containerFilter, ivFilter,
          tvJobFound, tvMiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
