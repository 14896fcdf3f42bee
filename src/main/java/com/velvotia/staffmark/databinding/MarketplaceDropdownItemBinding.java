/*
 * Binds R.layout.marketplace_dropdown_item, whose root is itself a TextView, so there is no child
 * lookup and no missing-ID error; bind only rejects null and casts.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvotia.staffmark.R;

public final class MarketplaceDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same object as rootView, because bind assigns the root view to both fields.
   */
  @NonNull
  public final TextView textViewMarketplaceName;

  private MarketplaceDropdownItemBinding(@NonNull TextView rootView,
      @NonNull TextView textViewMarketplaceName) {
    this.rootView = rootView;
    this.textViewMarketplaceName = textViewMarketplaceName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketplaceDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketplaceDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.marketplace_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketplaceDropdownItemBinding bind(@NonNull View rootView) {
    // Annotations do not stop a null at run time, so the argument is checked here and the
    // exception reports the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textViewMarketplaceName = (TextView) rootView;

    // Both casts throw ClassCastException if the root is not a TextView.
    return new MarketplaceDropdownItemBinding((TextView) rootView, textViewMarketplaceName);
  }
}
