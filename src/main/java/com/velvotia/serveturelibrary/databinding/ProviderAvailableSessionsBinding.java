/*
 * Binds the provider_available_sessions layout, a RelativeLayout root, to typed fields for its
 * apply and decline containers, a map-fragment container, a bottom sheet, a tab area and two
 * included tab layouts. inflate builds the view and delegates to bind. bind resolves children by
 * ID in a fixed order, wraps each included tab in a CustomTabLayoutBinding, and throws naming the
 * first ID it cannot find. The resulting object only holds these references, and all its fields
 * are final.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.velvotia.serveturelibrary.R;

public final class ProviderAvailableSessionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout availableApplyContainer;

  /**
   * btnInterest and btnOffers are separate instances of the same included layout type, each bound
   * on its own root. Their inner views share IDs but sit in different subtrees, so each must be
   * reached through its own binding.
   */
  @NonNull
  public final CustomTabLayoutBinding btnInterest;

  @NonNull
  public final CustomTabLayoutBinding btnOffers;

  @NonNull
  public final FrameLayout containerMapFragment;

  @NonNull
  public final LinearLayout declineAllOpportunities;

  @NonNull
  public final ImageView imageDeclineJobs;

  @NonNull
  public final LinearLayoutCompat providerBottomSheet;

  @NonNull
  public final RelativeLayout tabContainer;

  @NonNull
  public final TabLayout tabInterestType;

  @NonNull
  public final View tabSeparator;

  @NonNull
  public final TextView tvDeclineJobs;

  private ProviderAvailableSessionsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout availableApplyContainer, @NonNull CustomTabLayoutBinding btnInterest,
      @NonNull CustomTabLayoutBinding btnOffers, @NonNull FrameLayout containerMapFragment,
      @NonNull LinearLayout declineAllOpportunities, @NonNull ImageView imageDeclineJobs,
      @NonNull LinearLayoutCompat providerBottomSheet, @NonNull RelativeLayout tabContainer,
      @NonNull TabLayout tabInterestType, @NonNull View tabSeparator,
      @NonNull TextView tvDeclineJobs) {
    this.rootView = rootView;
    this.availableApplyContainer = availableApplyContainer;
    this.btnInterest = btnInterest;
    this.btnOffers = btnOffers;
    this.containerMapFragment = containerMapFragment;
    this.declineAllOpportunities = declineAllOpportunities;
    this.imageDeclineJobs = imageDeclineJobs;
    this.providerBottomSheet = providerBottomSheet;
    this.tabContainer = tabContainer;
    this.tabInterestType = tabInterestType;
    this.tabSeparator = tabSeparator;
    this.tvDeclineJobs = tvDeclineJobs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderAvailableSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderAvailableSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.provider_available_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderAvailableSessionsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing child's ID,
    // which the error path below reports.
    missingId: {
      id = R.id.available_apply_container;
      LinearLayout availableApplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableApplyContainer == null) {
        break missingId;
      }

      id = R.id.btn_interest;
      // Found as a plain View because it is the root of an included layout. The typed binding is
      // made from it only after the null check passes.
      View btnInterest = ViewBindings.findChildViewById(rootView, id);
      if (btnInterest == null) {
        break missingId;
      }
      CustomTabLayoutBinding binding_btnInterest = CustomTabLayoutBinding.bind(btnInterest);

      id = R.id.btn_offers;
      View btnOffers = ViewBindings.findChildViewById(rootView, id);
      if (btnOffers == null) {
        break missingId;
      }
      // This is a second, independent binding of the same layout type; nothing is shared with
      // binding_btnInterest.
      CustomTabLayoutBinding binding_btnOffers = CustomTabLayoutBinding.bind(btnOffers);

      id = R.id.containerMapFragment;
      FrameLayout containerMapFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerMapFragment == null) {
        break missingId;
      }

      id = R.id.decline_all_opportunities;
      LinearLayout declineAllOpportunities = ViewBindings.findChildViewById(rootView, id);
      if (declineAllOpportunities == null) {
        break missingId;
      }

      id = R.id.image_decline_jobs;
      ImageView imageDeclineJobs = ViewBindings.findChildViewById(rootView, id);
      if (imageDeclineJobs == null) {
        break missingId;
      }

      id = R.id.provider_bottom_sheet;
      // The field type is LinearLayoutCompat, so the view under this ID must be one, or the
      // assignment throws ClassCastException.
      LinearLayoutCompat providerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (providerBottomSheet == null) {
        break missingId;
      }

      id = R.id.tab_container;
      RelativeLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_interest_type;
      TabLayout tabInterestType = ViewBindings.findChildViewById(rootView, id);
      if (tabInterestType == null) {
        break missingId;
      }

      id = R.id.tab_separator;
      View tabSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tabSeparator == null) {
        break missingId;
      }

      id = R.id.tv_decline_jobs;
      TextView tvDeclineJobs = ViewBindings.findChildViewById(rootView, id);
      if (tvDeclineJobs == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root must be a RelativeLayout, or this
      // cast throws.
      return new ProviderAvailableSessionsBinding((RelativeLayout) rootView,
          availableApplyContainer, binding_btnInterest, binding_btnOffers, containerMapFragment,
          declineAllOpportunities, imageDeclineJobs, providerBottomSheet, tabContainer,
          tabInterestType, tabSeparator, tvDeclineJobs);
    }
    // For example, if tab_container is absent, every lookup before it succeeded and the message
    // names tab_container, even if later children are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
