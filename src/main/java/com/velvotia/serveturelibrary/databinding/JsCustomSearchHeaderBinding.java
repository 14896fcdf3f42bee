package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for js_custom_search_header, included by js_custom_bottom_sheet. Holds the search
 * header's views: the filter button's container and the found-jobs and radius texts.
 */
public final class JsCustomSearchHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout containerFilter;

  @NonNull
  public final TextView tvJobFound;

  @NonNull
  public final TextView tvMiles;

  private JsCustomSearchHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout containerFilter, @NonNull TextView tvJobFound,
      @NonNull TextView tvMiles) {
    this.rootView = rootView;
    this.containerFilter = containerFilter;
    this.tvJobFound = tvJobFound;
    this.tvMiles = tvMiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsCustomSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JsCustomSearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.js_custom_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsCustomSearchHeaderBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view, whose id is then named in the exception.
    int id;
    missingId: {
      id = R.id.container_filter;
      RelativeLayout containerFilter = ViewBindings.findChildViewById(rootView, id);
      if (containerFilter == null) {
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

      return new JsCustomSearchHeaderBinding((LinearLayout) rootView, containerFilter,
          tvJobFound, tvMiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
