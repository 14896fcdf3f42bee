/*
 * Binds the login-select screen's layout to typed fields so callers reach its views without their
 * own id lookups. inflate expands the layout resource and hands the root view to bind. bind looks
 * up each required child by id in a fixed order and wraps the two included sections in their own
 * binding classes. It then passes everything to the private constructor, so a binding exists only
 * when every lookup has succeeded. Otherwise bind throws, naming the first missing id, and since
 * all fields are final, one binding always reflects one inflated view tree.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.databinding.JsCustomSearchBarLandingBinding;
import com.velvotia.serveturelibrary.databinding.TebBottomSheetBinding;
import com.velvotia.staffmark.R;

public final class ActivityLoginSelectBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot; bind sets it to the same object as
   * activityLoginSelect, since the root itself is never found by a child lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityLoginSelect;

  @NonNull
  public final ImageView animImage;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnBranchSearch;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSearchApply;

  @NonNull
  public final ConstraintLayout containerContent;

  @NonNull
  public final RelativeLayout containerHistory;

  @NonNull
  public final FrameLayout containerJs;

  /**
   * Holds the binding of the included search bar rather than a view; that binding's getRoot gives
   * the view found under container_search.
   */
  @NonNull
  public final JsCustomSearchBarLandingBinding containerSearch;

  @NonNull
  public final FrameLayout frameLayoutHistory;

  @NonNull
  public final Guideline guideHorizontal1;

  @NonNull
  public final Guideline guideHorizontal2;

  @NonNull
  public final Guideline guideVertical1;

  @NonNull
  public final Guideline guideVertical2;

  @NonNull
  public final ImageView intercomBtn;

  /**
   * Binding of the included bottom sheet, built the same way from the view with id tebBottomSheet.
   */
  @NonNull
  public final TebBottomSheetBinding tebBottomSheet;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view; it stores the arguments without further checks.
   */
  private ActivityLoginSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityLoginSelect, @NonNull ImageView animImage,
      @NonNull Button btnApply, @NonNull Button btnBranchSearch, @NonNull Button btnLogin,
      @NonNull Button btnSearchApply, @NonNull ConstraintLayout containerContent,
      @NonNull RelativeLayout containerHistory, @NonNull FrameLayout containerJs,
      @NonNull JsCustomSearchBarLandingBinding containerSearch,
      @NonNull FrameLayout frameLayoutHistory, @NonNull Guideline guideHorizontal1,
      @NonNull Guideline guideHorizontal2, @NonNull Guideline guideVertical1,
      @NonNull Guideline guideVertical2, @NonNull ImageView intercomBtn,
      @NonNull TebBottomSheetBinding tebBottomSheet) {
    this.rootView = rootView;
    this.activityLoginSelect = activityLoginSelect;
    this.animImage = animImage;
    this.btnApply = btnApply;
    this.btnBranchSearch = btnBranchSearch;
    this.btnLogin = btnLogin;
    this.btnSearchApply = btnSearchApply;
    this.containerContent = containerContent;
    this.containerHistory = containerHistory;
    this.containerJs = containerJs;
    this.containerSearch = containerSearch;
    this.frameLayoutHistory = frameLayoutHistory;
    this.guideHorizontal1 = guideHorizontal1;
    this.guideHorizontal2 = guideHorizontal2;
    this.guideVertical1 = guideVertical1;
    this.guideVertical2 = guideVertical2;
    this.intercomBtn = intercomBtn;
    this.tebBottomSheet = tebBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no parent-built layout params
   * until the view is added somewhere.
   */
  @NonNull
  public static ActivityLoginSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never attaches during inflation; parent only shapes the root's layout params, and attachment,
   * if requested, happens afterwards through addView.
   */
  @NonNull
  public static ActivityLoginSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_select, parent, false);
    // parent may be null only when attachToParent is false, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, else the cast below throws ClassCastException before any
   * lookup runs.
   */
  @NonNull
  public static ActivityLoginSelectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      ConstraintLayout activityLoginSelect = (ConstraintLayout) rootView;

      // Each id is assigned before its lookup so that, after a break, id still holds the view that
      // was not found; because the order is fixed, only the first missing view is ever reported.
      id = R.id.anim_image;
      // findChildViewById searches the root's descendants and returns null when none has the id;
      // storing the result in a typed local throws ClassCastException if the found view has
      // another class.
      ImageView animImage = ViewBindings.findChildViewById(rootView, id);
      if (animImage == null) {
        break missingId;
      }

      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_branch_search;
      Button btnBranchSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnBranchSearch == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_search_apply;
      Button btnSearchApply = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchApply == null) {
        break missingId;
      }

      id = R.id.container_content;
      ConstraintLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.container_history;
      RelativeLayout containerHistory = ViewBindings.findChildViewById(rootView, id);
      if (containerHistory == null) {
        break missingId;
      }

      id = R.id.container_js;
      FrameLayout containerJs = ViewBindings.findChildViewById(rootView, id);
      if (containerJs == null) {
        break missingId;
      }

      id = R.id.container_search;
      View containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }
      // The found view is wrapped in the included layout's binding immediately, before the
      // remaining lookups run.
      JsCustomSearchBarLandingBinding binding_containerSearch = JsCustomSearchBarLandingBinding.bind(containerSearch);

      id = R.id.frame_layout_history;
      FrameLayout frameLayoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutHistory == null) {
        break missingId;
      }

      id = R.id.guide_horizontal_1;
      Guideline guideHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal1 == null) {
        break missingId;
      }

      id = R.id.guide_horizontal_2;
      Guideline guideHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal2 == null) {
        break missingId;
      }

      id = R.id.guide_vertical_1;
      Guideline guideVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (guideVertical1 == null) {
        break missingId;
      }

      id = R.id.guide_vertical_2;
      Guideline guideVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (guideVertical2 == null) {
        break missingId;
      }

      id = R.id.intercomBtn;
      ImageView intercomBtn = ViewBindings.findChildViewById(rootView, id);
      if (intercomBtn == null) {
        break missingId;
      }

      id = R.id.tebBottomSheet;
      View tebBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (tebBottomSheet == null) {
        break missingId;
      }
      TebBottomSheetBinding binding_tebBottomSheet = TebBottomSheetBinding.bind(tebBottomSheet);

      // Reached only when no lookup broke out; rootView is passed both as the root and as
      // activityLoginSelect.
      return new ActivityLoginSelectBinding((ConstraintLayout) rootView, activityLoginSelect,
          animImage, btnApply, btnBranchSearch, btnLogin, btnSearchApply, containerContent,
          containerHistory, containerJs, binding_containerSearch, frameLayoutHistory,
          guideHorizontal1, guideHorizontal2, guideVertical1, guideVertical2, intercomBtn,
          binding_tebBottomSheet);
    }
    // Turns the numeric id into its full resource name; for example, a missing btn_apply gives a
    // name ending in id/btn_apply.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException carrying that name when the layout lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
