/*
 * Binds the views of the job search details layout to typed fields, so callers get each view
 * without their own lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind. Both routes end in bind, which looks up 31
 * views by id under the root and builds the binding only when all of them are found. The first
 * missing id stops the lookups and raises an exception that names it. The resulting object only
 * holds references to views inside the hierarchy it was built from.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.velvotia.serveturelibrary.databinding.TebBottomSheetBinding;
import com.velvotia.serveturelibrary.provider.view.ProviderJobAddressView;
import com.velvotia.serveturelibrary.provider.view.ProviderJobDetailsBottomButton;
import com.velvotia.staffmark.R;

/**
 * Every public field holds a view found under the root, or a nested binding, and is set once in
 * the constructor. A caller that keeps this object keeps the whole view hierarchy reachable.
 */
public final class ActivityJobSearchDeatilsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the root it is given to
   * RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout btnCancel;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageButton ivDirections;

  @NonNull
  public final ImageView ivMarketplaceLogo;

  @NonNull
  public final LinearLayout lyDetailsContainer;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final ProviderJobAddressView providerJobDetailsAddress;

  @NonNull
  public final ProviderJobDetailsBottomButton providerJobDetailsBottomButton;

  @NonNull
  public final FrameLayout providerJobDetailsBottomButtonContainer;

  @NonNull
  public final RelativeLayout rlMarketplaceData;

  @NonNull
  public final RelativeLayout rlPayRateContainer;

  @NonNull
  public final RelativeLayout rlShowAllContainer;

  @NonNull
  public final RecyclerView rvRequestList;

  /**
   * Holds a binding for an included layout rather than a view, so callers reach that layout's
   * children through this object's own fields.
   */
  @NonNull
  public final TebBottomSheetBinding tebBottomSheet;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvDateRange;

  @NonNull
  public final TextView tvDayRange;

  @NonNull
  public final TextView tvDeclineJob;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvJobId;

  @NonNull
  public final TextView tvJobName;

  @NonNull
  public final TextView tvMarketplaceName;

  @NonNull
  public final TextView tvNumberOfRequest;

  @NonNull
  public final TextView tvPayRate;

  @NonNull
  public final TextView tvSelectShifts;

  @NonNull
  public final TextView tvShowAllButton;

  @NonNull
  public final TextView tvTimeRange;

  @NonNull
  public final TextView tvToolbar;

  /**
   * Despite its name, this holds the AppBarLayout found under R.id.view.
   */
  @NonNull
  public final AppBarLayout view;

  private ActivityJobSearchDeatilsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull FrameLayout btnCancel, @NonNull ImageView imageView13,
      @NonNull ImageButton ivDirections, @NonNull ImageView ivMarketplaceLogo,
      @NonNull LinearLayout lyDetailsContainer, @NonNull FrameLayout mapContainer,
      @NonNull ProviderJobAddressView providerJobDetailsAddress,
      @NonNull ProviderJobDetailsBottomButton providerJobDetailsBottomButton,
      @NonNull FrameLayout providerJobDetailsBottomButtonContainer,
      @NonNull RelativeLayout rlMarketplaceData, @NonNull RelativeLayout rlPayRateContainer,
      @NonNull RelativeLayout rlShowAllContainer, @NonNull RecyclerView rvRequestList,
      @NonNull TebBottomSheetBinding tebBottomSheet, @NonNull Toolbar toolbar,
      @NonNull TextView tvClearAll, @NonNull TextView tvDateRange, @NonNull TextView tvDayRange,
      @NonNull TextView tvDeclineJob, @NonNull TextView tvDescription, @NonNull TextView tvJobId,
      @NonNull TextView tvJobName, @NonNull TextView tvMarketplaceName,
      @NonNull TextView tvNumberOfRequest, @NonNull TextView tvPayRate,
      @NonNull TextView tvSelectShifts, @NonNull TextView tvShowAllButton,
      @NonNull TextView tvTimeRange, @NonNull TextView tvToolbar, @NonNull AppBarLayout view) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.imageView13 = imageView13;
    this.ivDirections = ivDirections;
    this.ivMarketplaceLogo = ivMarketplaceLogo;
    this.lyDetailsContainer = lyDetailsContainer;
    this.mapContainer = mapContainer;
    this.providerJobDetailsAddress = providerJobDetailsAddress;
    this.providerJobDetailsBottomButton = providerJobDetailsBottomButton;
    this.providerJobDetailsBottomButtonContainer = providerJobDetailsBottomButtonContainer;
    this.rlMarketplaceData = rlMarketplaceData;
    this.rlPayRateContainer = rlPayRateContainer;
    this.rlShowAllContainer = rlShowAllContainer;
    this.rvRequestList = rvRequestList;
    this.tebBottomSheet = tebBottomSheet;
    this.toolbar = toolbar;
    this.tvClearAll = tvClearAll;
    this.tvDateRange = tvDateRange;
    this.tvDayRange = tvDayRange;
    this.tvDeclineJob = tvDeclineJob;
    this.tvDescription = tvDescription;
    this.tvJobId = tvJobId;
    this.tvJobName = tvJobName;
    this.tvMarketplaceName = tvMarketplaceName;
    this.tvNumberOfRequest = tvNumberOfRequest;
    this.tvPayRate = tvPayRate;
    this.tvSelectShifts = tvSelectShifts;
    this.tvShowAllButton = tvShowAllButton;
    this.tvTimeRange = tvTimeRange;
    this.tvToolbar = tvToolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance on every call, which is the view an activity or parent should
    // display.
    return rootView;
  }

  @NonNull
  public static ActivityJobSearchDeatilsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot create layout params for the root, so the root's layout
    // attributes have no effect until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJobSearchDeatilsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the inflater returns the layout's own root rather than the
    // parent. bind needs that root. The parent is still passed so the root gets layout params that
    // suit it.
    View root = inflater.inflate(R.layout.activity_job_search_deatils, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJobSearchDeatilsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the code below the block can
    // name the view that was missing.
    int id;
    // The labeled block lets each failed lookup break straight past the return to the exception
    // below it. The code only gets past the block when some view was not found.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. Its result is cast to the declared type, so a view of the wrong type fails with a
      // ClassCastException rather than through the missing-id path.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      FrameLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.iv_directions;
      ImageButton ivDirections = ViewBindings.findChildViewById(rootView, id);
      if (ivDirections == null) {
        break missingId;
      }

      id = R.id.iv_marketplace_logo;
      ImageView ivMarketplaceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketplaceLogo == null) {
        break missingId;
      }

      id = R.id.ly_details_container;
      LinearLayout lyDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyDetailsContainer == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.provider_job_details_address;
      ProviderJobAddressView providerJobDetailsAddress = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsAddress == null) {
        break missingId;
      }

      id = R.id.provider_job_details_bottom_button;
      ProviderJobDetailsBottomButton providerJobDetailsBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsBottomButton == null) {
        break missingId;
      }

      id = R.id.provider_job_details_bottom_button_container;
      FrameLayout providerJobDetailsBottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsBottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.rl_marketplace_data;
      RelativeLayout rlMarketplaceData = ViewBindings.findChildViewById(rootView, id);
      if (rlMarketplaceData == null) {
        break missingId;
      }

      id = R.id.rl_pay_rate_container;
      RelativeLayout rlPayRateContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPayRateContainer == null) {
        break missingId;
      }

      id = R.id.rlShowAllContainer;
      RelativeLayout rlShowAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlShowAllContainer == null) {
        break missingId;
      }

      id = R.id.rvRequestList;
      RecyclerView rvRequestList = ViewBindings.findChildViewById(rootView, id);
      if (rvRequestList == null) {
        break missingId;
      }

      id = R.id.tebBottomSheet;
      // Fetched as a plain View because the id belongs to an included layout's root. This method
      // only checks that the include exists, and the included layout's own views are resolved by
      // TebBottomSheetBinding.bind.
      View tebBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (tebBottomSheet == null) {
        break missingId;
      }
      TebBottomSheetBinding binding_tebBottomSheet = TebBottomSheetBinding.bind(tebBottomSheet);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvClearAll;
      TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tv_date_range;
      TextView tvDateRange = ViewBindings.findChildViewById(rootView, id);
      if (tvDateRange == null) {
        break missingId;
      }

      id = R.id.tv_day_range;
      TextView tvDayRange = ViewBindings.findChildViewById(rootView, id);
      if (tvDayRange == null) {
        break missingId;
      }

      id = R.id.tvDeclineJob;
      TextView tvDeclineJob = ViewBindings.findChildViewById(rootView, id);
      if (tvDeclineJob == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_job_id;
      TextView tvJobId = ViewBindings.findChildViewById(rootView, id);
      if (tvJobId == null) {
        break missingId;
      }

      id = R.id.tvJobName;
      TextView tvJobName = ViewBindings.findChildViewById(rootView, id);
      if (tvJobName == null) {
        break missingId;
      }

      id = R.id.tv_marketplace_name;
      TextView tvMarketplaceName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketplaceName == null) {
        break missingId;
      }

      id = R.id.tvNumberOfRequest;
      TextView tvNumberOfRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfRequest == null) {
        break missingId;
      }

      id = R.id.tv_pay_rate;
      TextView tvPayRate = ViewBindings.findChildViewById(rootView, id);
      if (tvPayRate == null) {
        break missingId;
      }

      id = R.id.tvSelectShifts;
      TextView tvSelectShifts = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectShifts == null) {
        break missingId;
      }

      id = R.id.tvShowAllButton;
      TextView tvShowAllButton = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAllButton == null) {
        break missingId;
      }

      id = R.id.tv_time_range;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      id = R.id.tv_toolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      id = R.id.view;
      AppBarLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeeded. A root that is not a RelativeLayout fails here
      // with a ClassCastException.
      return new ActivityJobSearchDeatilsBinding((RelativeLayout) rootView, btnBack, btnCancel,
          imageView13, ivDirections, ivMarketplaceLogo, lyDetailsContainer, mapContainer,
          providerJobDetailsAddress, providerJobDetailsBottomButton,
          providerJobDetailsBottomButtonContainer, rlMarketplaceData, rlPayRateContainer,
          rlShowAllContainer, rvRequestList, binding_tebBottomSheet, toolbar, tvClearAll,
          tvDateRange, tvDayRange, tvDeclineJob, tvDescription, tvJobId, tvJobName,
          tvMarketplaceName, tvNumberOfRequest, tvPayRate, tvSelectShifts, tvShowAllButton,
          tvTimeRange, tvToolbar, view);
    }
    // getResourceName gives the full name of the failing id. For example, if the tv_job_id lookup
    // returned null, the message ends with a name of the form <package>:id/tv_job_id, which points
    // directly to the view that is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
