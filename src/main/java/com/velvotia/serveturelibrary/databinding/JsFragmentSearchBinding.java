/*
 * Binds the js_fragment_search layout, a ConstraintLayout root holding a MapView, two image
 * buttons, a guideline, a bottom CoordinatorLayout and an included filter popup, to typed fields.
 * bind resolves each child by ID, wraps the popup's view in its own JsCustomFilterBinding, and
 * throws naming the first ID it cannot find. inflate only creates the view, attaching it if asked,
 * and then delegates to bind.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.velvotia.serveturelibrary.R;

public final class JsFragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind assigns it from rootView, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout activityLoginSelect;

  @NonNull
  public final ImageButton btnAllPois;

  @NonNull
  public final ImageButton btnMyLocation;

  @NonNull
  public final CoordinatorLayout containerBottom;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MapView map;

  @NonNull
  public final JsCustomFilterBinding popupFilter;

  private JsFragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityLoginSelect, @NonNull ImageButton btnAllPois,
      @NonNull ImageButton btnMyLocation, @NonNull CoordinatorLayout containerBottom,
      @NonNull Guideline guideline, @NonNull MapView map,
      @NonNull JsCustomFilterBinding popupFilter) {
    this.rootView = rootView;
    this.activityLoginSelect = activityLoginSelect;
    this.btnAllPois = btnAllPois;
    this.btnMyLocation = btnMyLocation;
    this.containerBottom = containerBottom;
    this.guideline = guideline;
    this.map = map;
    this.popupFilter = popupFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JsFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.js_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsFragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // activityLoginSelect is the root cast before any lookup, so a root that is not a
      // ConstraintLayout throws ClassCastException before any missing-ID check runs.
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

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.map;
      // The MapView is only looked up here; this binding neither creates nor drives it.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.popup_filter;
      // Found as a plain View because it is the root of the included filter layout.
      View popupFilter = ViewBindings.findChildViewById(rootView, id);
      if (popupFilter == null) {
        break missingId;
      }
      // The included layout gets its own binding, so its children are reached through popupFilter
      // rather than through fields of this class.
      JsCustomFilterBinding binding_popupFilter = JsCustomFilterBinding.bind(popupFilter);

      // Reached only when all six lookups succeeded.
      return new JsFragmentSearchBinding((ConstraintLayout) rootView, activityLoginSelect,
          btnAllPois, btnMyLocation, containerBottom, guideline, map, binding_popupFilter);
    }
    // id holds the last ID tried, which is the missing one, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
