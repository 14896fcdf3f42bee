/*
 * Gives typed, non-null access to the views of the provider_register_select_marketplace layout,
 * whose root is a LinearLayout. Both inflate methods end in bind, which checks five required
 * children in a fixed order and returns a binding only when all are found; otherwise it throws
 * naming the first missing id. The container_job_card child gets its own CustomJobCardBinding, and
 * the list is exposed as a RecyclerView that this class does not configure.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.velvotia.staffmark.R;

public final class ProviderRegisterSelectMarketplaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomJobCardBinding containerJobCard;

  @NonNull
  public final ProgressBar loadProgress;

  /**
   * Nothing here sets an adapter or layout manager on marketplaceRecycler; the caller must supply
   * both before it shows items.
   */
  @NonNull
  public final RecyclerView marketplaceRecycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout view;

  private ProviderRegisterSelectMarketplaceBinding(@NonNull LinearLayout rootView,
      @NonNull CustomJobCardBinding containerJobCard, @NonNull ProgressBar loadProgress,
      @NonNull RecyclerView marketplaceRecycler, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout view) {
    this.rootView = rootView;
    this.containerJobCard = containerJobCard;
    this.loadProgress = loadProgress;
    this.marketplaceRecycler = marketplaceRecycler;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderRegisterSelectMarketplaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderRegisterSelectMarketplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false and attaches with addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.provider_register_select_marketplace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderRegisterSelectMarketplaceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is used for the error message.
    int id;
    missingId: {
      id = R.id.container_job_card;
      View containerJobCard = ViewBindings.findChildViewById(rootView, id);
      if (containerJobCard == null) {
        break missingId;
      }
      // The card View found above is handed to CustomJobCardBinding.bind, which binds the card's
      // own children.
      CustomJobCardBinding binding_containerJobCard = CustomJobCardBinding.bind(containerJobCard);

      id = R.id.load_progress;
      ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.marketplace_recycler;
      RecyclerView marketplaceRecycler = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      AppBarLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException here even though every child was found.
      return new ProviderRegisterSelectMarketplaceBinding((LinearLayout) rootView,
          binding_containerJobCard, loadProgress, marketplaceRecycler, toolbar, view);
    }
    // getResourceName turns the failing id into its resource name, for example one ending in
    // id/toolbar if the toolbar lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
