/*
 * View binding for the earnings_row layout, a RelativeLayout root with two text views. inflate
 * passes the inflated root to bind, which looks up both views in order and builds the binding only
 * if both exist. When one is absent it throws an exception naming that id.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

public final class EarningsRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both view fields are non-null after construction, because bind returns only after finding each
   * of them.
   */
  @NonNull
  public final TextView earningRowEarnings;

  @NonNull
  public final TextView earningRowName;

  private EarningsRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView earningRowEarnings,
      @NonNull TextView earningRowName) {
    this.rootView = rootView;
    this.earningRowEarnings = earningRowEarnings;
    this.earningRowName = earningRowName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarningsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarningsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent adds it to a parent, which must then be non-null.
    View root = inflater.inflate(R.layout.earnings_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarningsRowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on the first missing view, so the constructor runs only when
    // both are found.
    missingId: {
      id = R.id.earning_row_earnings;
      TextView earningRowEarnings = ViewBindings.findChildViewById(rootView, id);
      if (earningRowEarnings == null) {
        break missingId;
      }

      id = R.id.earning_row_name;
      TextView earningRowName = ViewBindings.findChildViewById(rootView, id);
      if (earningRowName == null) {
        break missingId;
      }

      return new EarningsRowBinding((RelativeLayout) rootView, earningRowEarnings, earningRowName);
    }
    // id still holds the failed lookup, so the message names earning_row_earnings or
    // earning_row_name, whichever was checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
