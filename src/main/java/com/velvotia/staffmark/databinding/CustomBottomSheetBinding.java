/*
 * Exposes the views of the custom_bottom_sheet layout through typed fields, including a nested
 * binding for the included search header. The inflate overloads create the tree and call bind.
 * bind looks up ten children by id in a fixed order, stopping at the first one absent, wraps the
 * header view by passing it to CustomSearchHeaderBinding.bind, and hands the results plus the root
 * to the private constructor. All fields are final and set once, and containerBottomLayout is the
 * root itself.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class CustomBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClearSearch;

  @NonNull
  public final ConstraintLayout containerBottomLayout;

  @NonNull
  public final LinearLayout containerBottomSheet;

  /**
   * Holds the binding returned by CustomSearchHeaderBinding.bind for the header view, not the
   * header view itself.
   */
  @NonNull
  public final CustomSearchHeaderBinding containerFilterHeader;

  @NonNull
  public final RelativeLayout containerSearchModifiers;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView icPoiAnimation;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout listModifier;

  @NonNull
  public final TextView tvNoResult;

  @NonNull
  public final View vBackground;

  private CustomBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClearSearch, @NonNull ConstraintLayout containerBottomLayout,
      @NonNull LinearLayout containerBottomSheet,
      @NonNull CustomSearchHeaderBinding containerFilterHeader,
      @NonNull RelativeLayout containerSearchModifiers,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView icPoiAnimation,
      @NonNull RecyclerView list, @NonNull LinearLayout listModifier, @NonNull TextView tvNoResult,
      @NonNull View vBackground) {
    this.rootView = rootView;
    this.btnClearSearch = btnClearSearch;
    this.containerBottomLayout = containerBottomLayout;
    this.containerBottomSheet = containerBottomSheet;
    this.containerFilterHeader = containerFilterHeader;
    this.containerSearchModifiers = containerSearchModifiers;
    this.horizontalScrollView = horizontalScrollView;
    this.icPoiAnimation = icPoiAnimation;
    this.list = list;
    this.listModifier = listModifier;
    this.tvNoResult = tvNoResult;
    this.vBackground = vBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This lookup runs before the root cast, so a missing btn_clear_search is reported even when
      // the root is not a ConstraintLayout; the cast below runs only once this view was found.
      id = R.id.btn_clear_search;
      ImageButton btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      ConstraintLayout containerBottomLayout = (ConstraintLayout) rootView;

      id = R.id.container_bottom_sheet;
      LinearLayout containerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (containerBottomSheet == null) {
        break missingId;
      }

      id = R.id.container_filter_header;
      // Looked up as plain View because only the id is checked here; typed access to its contents
      // comes from the binding built next.
      View containerFilterHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerFilterHeader == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from this call propagates before
      // container_search_modifiers and the later ids are checked.
      CustomSearchHeaderBinding binding_containerFilterHeader = CustomSearchHeaderBinding.bind(containerFilterHeader);

      id = R.id.container_search_modifiers;
      RelativeLayout containerSearchModifiers = ViewBindings.findChildViewById(rootView, id);
      if (containerSearchModifiers == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.ic_poi_animation;
      ImageView icPoiAnimation = ViewBindings.findChildViewById(rootView, id);
      if (icPoiAnimation == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_modifier;
      LinearLayout listModifier = ViewBindings.findChildViewById(rootView, id);
      if (listModifier == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.v_background;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      // rootView is cast a second time; it already passed the same cast above, so this cannot
      // fail.
      return new CustomBottomSheetBinding((ConstraintLayout) rootView, btnClearSearch,
          containerBottomLayout, containerBottomSheet, binding_containerFilterHeader,
          containerSearchModifiers, horizontalScrollView, icPoiAnimation, list, listModifier,
          tvNoResult, vBackground);
    }
    // If only tv_no_result is absent, every earlier lookup succeeds, id holds R.id.tv_no_result,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
