/*
 * Binds the js_custom_bottom_sheet layout, whose root is a ConstraintLayout, to typed fields for a
 * clear button, a list, a no-result text, background and animation helper views, and a nested
 * search-header binding. A caller either inflates the layout through inflate, which passes the new
 * view to bind, or hands an already inflated view to bind directly. bind looks up each required
 * child by ID in a fixed order and stops at the first one it cannot find, throwing with that
 * resource's name. Only when every lookup succeeds is the binding built, and its fields are final
 * after that.
 */
package com.velvotia.serveturelibrary.databinding;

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

import com.velvotia.serveturelibrary.R;

public final class JsCustomBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClearSearch;

  @NonNull
  public final ConstraintLayout containerBottomLayout;

  @NonNull
  public final LinearLayout containerBottomSheet;

  /**
   * Binding for the included search-header layout, built by JsCustomSearchHeaderBinding.bind on
   * the view found under container_filter_header.
   */
  @NonNull
  public final JsCustomSearchHeaderBinding containerFilterHeader;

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

  @NonNull
  public final View vPoiAnimationBottomHelper;

  @NonNull
  public final View vPoiAnimationHelper;

  private JsCustomBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClearSearch, @NonNull ConstraintLayout containerBottomLayout,
      @NonNull LinearLayout containerBottomSheet,
      @NonNull JsCustomSearchHeaderBinding containerFilterHeader,
      @NonNull RelativeLayout containerSearchModifiers,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView icPoiAnimation,
      @NonNull RecyclerView list, @NonNull LinearLayout listModifier, @NonNull TextView tvNoResult,
      @NonNull View vBackground, @NonNull View vPoiAnimationBottomHelper,
      @NonNull View vPoiAnimationHelper) {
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
    this.vPoiAnimationBottomHelper = vPoiAnimationBottomHelper;
    this.vPoiAnimationHelper = vPoiAnimationHelper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsCustomBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout_ attributes have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JsCustomBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.js_custom_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsCustomBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block while id still holds the ID just tried,
    // so the shared error path below reports exactly the child that was missing.
    missingId: {
      id = R.id.btn_clear_search;
      ImageButton btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      // containerBottomLayout is the root view itself, not a child found by ID, so it and rootView
      // are the same object and it needs no null check.
      ConstraintLayout containerBottomLayout = (ConstraintLayout) rootView;

      id = R.id.container_bottom_sheet;
      LinearLayout containerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (containerBottomSheet == null) {
        break missingId;
      }

      id = R.id.container_filter_header;
      // The included layout is found as a plain View because its own binding is built from it on
      // the next step.
      View containerFilterHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerFilterHeader == null) {
        break missingId;
      }
      // This runs only after the null check; if the nested bind fails, its own exception reaches
      // the caller instead of this method's message.
      JsCustomSearchHeaderBinding binding_containerFilterHeader = JsCustomSearchHeaderBinding.bind(containerFilterHeader);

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

      id = R.id.v_poi_animation_bottom_helper;
      View vPoiAnimationBottomHelper = ViewBindings.findChildViewById(rootView, id);
      if (vPoiAnimationBottomHelper == null) {
        break missingId;
      }

      id = R.id.v_poi_animation_helper;
      View vPoiAnimationHelper = ViewBindings.findChildViewById(rootView, id);
      if (vPoiAnimationHelper == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. The root cast assumes a
      // ConstraintLayout root.
      return new JsCustomBottomSheetBinding((ConstraintLayout) rootView, btnClearSearch,
          containerBottomLayout, containerBottomSheet, binding_containerFilterHeader,
          containerSearchModifiers, horizontalScrollView, icPoiAnimation, list, listModifier,
          tvNoResult, vBackground, vPoiAnimationBottomHelper, vPoiAnimationHelper);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing list
    // child yields a message ending in id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
