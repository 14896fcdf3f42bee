/*
 * Binds the search variant of the login-select layout, rooted in a ConstraintLayout, to typed
 * fields for its two image buttons, its containers and a guideline. inflate expands the layout and
 * passes the root to bind. bind finds each child by id in a fixed order and builds the binding
 * only when all eight are present; otherwise it throws, naming the first missing id. Unlike the
 * non-search login-select binding, container_search here is a plain RelativeLayout field, not a
 * nested binding.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class ActivityLoginSelectSearchBinding implements ViewBinding {
  /**
   * Same object as activityLoginSelect, because bind uses the root itself for that field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityLoginSelect;

  @NonNull
  public final ImageButton btnAllPois;

  @NonNull
  public final ImageButton btnMyLocation;

  @NonNull
  public final CoordinatorLayout containerBottom;

  @NonNull
  public final ConstraintLayout containerContent;

  @NonNull
  public final RelativeLayout containerHistory;

  @NonNull
  public final FrameLayout containerJs;

  /**
   * A plain view, so its children must be found by the caller; no nested binding is built for it
   * here.
   */
  @NonNull
  public final RelativeLayout containerSearch;

  @NonNull
  public final Guideline guideline;

  /**
   * Only bind calls this, and only once every lookup has returned non-null.
   */
  private ActivityLoginSelectSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityLoginSelect, @NonNull ImageButton btnAllPois,
      @NonNull ImageButton btnMyLocation, @NonNull CoordinatorLayout containerBottom,
      @NonNull ConstraintLayout containerContent, @NonNull RelativeLayout containerHistory,
      @NonNull FrameLayout containerJs, @NonNull RelativeLayout containerSearch,
      @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.activityLoginSelect = activityLoginSelect;
    this.btnAllPois = btnAllPois;
    this.btnMyLocation = btnMyLocation;
    this.containerBottom = containerBottom;
    this.containerContent = containerContent;
    this.containerHistory = containerHistory;
    this.containerJs = containerJs;
    this.containerSearch = containerSearch;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSelectSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; parent only supplies layout params, and addView attaches afterwards
   * when requested.
   */
  @NonNull
  public static ActivityLoginSelectSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_select_search, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout at once, so any other root type fails with
   * ClassCastException before the lookups.
   */
  @NonNull
  public static ActivityLoginSelectSearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup so that, after a break, it names the first view found
    // missing, searched in the listed order.
    missingId: {
      ConstraintLayout activityLoginSelect = (ConstraintLayout) rootView;

      id = R.id.btn_all_pois;
      ImageButton btnAllPois = ViewBindings.findChildViewById(rootView, id);
      if (btnAllPois == null) {
        break missingId;
      }

      id = R.id.btn_my_location;
      ImageButton btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.container_bottom;
      CoordinatorLayout containerBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerBottom == null) {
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
      RelativeLayout containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Reached only if all eight lookups succeeded.
      return new ActivityLoginSelectSearchBinding((ConstraintLayout) rootView, activityLoginSelect,
          btnAllPois, btnMyLocation, containerBottom, containerContent, containerHistory,
          containerJs, containerSearch, guideline);
    }
    // Resolves the id to its resource name, for example one ending in id/guideline, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
