/*
 * Binds the branch search screen, whose root is a ConstraintLayout, to typed fields: a map, a
 * toolbar with a back image and title text, an address search row, several image buttons and a
 * bottom CoordinatorLayout. Two included bottom sheet layouts are not exposed as bare views. bind
 * finds each one's container and hands it to that sheet's own binding class, so callers reach the
 * sheets' children through nested bindings. Every ID is checked in a fixed order, and the first
 * absent one aborts binding with an exception naming it. Inflating and binding otherwise follow
 * the same path as the other bindings here.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.velvotia.staffmark.R;

public final class ActivityBranchSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView; bind assigns it straight from the root instead of searching
   * for it, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final ConstraintLayout activityLoginSelect;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A nested binding over the search sheet container; its views are reached as bottomSheet.<field>
   * rather than directly on this class.
   */
  @NonNull
  public final BottomSheetBranchSearchBinding bottomSheet;

  /**
   * A separate nested binding for the details sheet, found under its own ID and bound by its own
   * type, independent of bottomSheet.
   */
  @NonNull
  public final BottomSheetBranchDetailsBinding bottomSheetDetails;

  @NonNull
  public final ImageButton btnAllPois;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageButton btnCloseSearch;

  @NonNull
  public final ImageButton btnMyLocation;

  @NonNull
  public final RelativeLayout containerAddressSearch;

  @NonNull
  public final CoordinatorLayout containerBottom;

  @NonNull
  public final ImageView ivSearch;

  /**
   * Only the reference is held here; the binding forwards no lifecycle calls to the MapView, so
   * the screen using it must do that itself.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvToolbar;

  private ActivityBranchSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityLoginSelect, @NonNull AppBarLayout appBar,
      @NonNull BottomSheetBranchSearchBinding bottomSheet,
      @NonNull BottomSheetBranchDetailsBinding bottomSheetDetails,
      @NonNull ImageButton btnAllPois, @NonNull ImageView btnBack,
      @NonNull ImageButton btnCloseSearch, @NonNull ImageButton btnMyLocation,
      @NonNull RelativeLayout containerAddressSearch, @NonNull CoordinatorLayout containerBottom,
      @NonNull ImageView ivSearch, @NonNull MapView map, @NonNull Toolbar toolbar,
      @NonNull TextView tvSearch, @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.activityLoginSelect = activityLoginSelect;
    this.appBar = appBar;
    this.bottomSheet = bottomSheet;
    this.bottomSheetDetails = bottomSheetDetails;
    this.btnAllPois = btnAllPois;
    this.btnBack = btnBack;
    this.btnCloseSearch = btnCloseSearch;
    this.btnMyLocation = btnMyLocation;
    this.containerAddressSearch = containerAddressSearch;
    this.containerBottom = containerBottom;
    this.ivSearch = ivSearch;
    this.map = map;
    this.toolbar = toolbar;
    this.tvSearch = tvSearch;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBranchSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBranchSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; a non-null parent only shapes the root's layout
    // parameters, and addView does the attaching. Passing attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_branch_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBranchSearchBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress so that a break out of the labeled block can report
    // exactly which view was missing.
    int id;
    missingId: {
      // Taken from rootView directly rather than searched for, so no null check applies. A root
      // that is not a ConstraintLayout throws a ClassCastException here, before any child lookup
      // runs.
      ConstraintLayout activityLoginSelect = (ConstraintLayout) rootView;

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      // Looked up as a plain View because only its container is needed here; the typed views
      // inside it come from the nested binding built next.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The container is wrapped by its own binding's bind immediately, before the remaining IDs
      // of this layout are checked.
      BottomSheetBranchSearchBinding bindingBottomSheet = BottomSheetBranchSearchBinding.bind(bottomSheet);

      id = R.id.bottom_sheet_details;
      View bottomSheetDetails = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetails == null) {
        break missingId;
      }
      // Same pattern as the search sheet: only the container is checked for null here, and the
      // wrapping binding is what gets stored.
      BottomSheetBranchDetailsBinding bindingBottomSheetDetails = BottomSheetBranchDetailsBinding.bind(bottomSheetDetails);

      id = R.id.btn_all_pois;
      ImageButton btnAllPois = ViewBindings.findChildViewById(rootView, id);
      if (btnAllPois == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_close_search;
      ImageButton btnCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSearch == null) {
        break missingId;
      }

      id = R.id.btn_my_location;
      ImageButton btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.container_address_search;
      RelativeLayout containerAddressSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerAddressSearch == null) {
        break missingId;
      }

      id = R.id.container_bottom;
      CoordinatorLayout containerBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerBottom == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_toolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as activityLoginSelect, so both fields
      // end up pointing at one view.
      return new ActivityBranchSearchBinding((ConstraintLayout) rootView, activityLoginSelect,
          appBar, bindingBottomSheet, bindingBottomSheetDetails, btnAllPois, btnBack,
          btnCloseSearch, btnMyLocation, containerAddressSearch, containerBottom, ivSearch, map,
          toolbar, tvSearch, tvToolbar);
    }
    // Example: if tv_search is missing, every earlier lookup has succeeded, id holds
    // R.id.tv_search, and the exception names that resource. tv_toolbar is then never checked, so
    // a layout missing several views reports only the first one in this order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
