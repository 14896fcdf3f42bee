/*
 * Holds typed references to the views of the bottom_sheet_branch_search layout: a RecyclerView
 * list, a no-result text, a background view, a LinearLayout sheet container and the
 * ConstraintLayout root, which also serves as containerBottomLayout. Both inflate overloads create
 * the tree and hand it to bind. bind finds the four children by id, stops with a
 * NullPointerException naming the first absent id, and otherwise builds the binding once with
 * final fields.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class BottomSheetBranchSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Aliases rootView rather than a child view, so layout changes made through it affect the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout containerBottomLayout;

  @NonNull
  public final LinearLayout containerBottomSheet;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView tvNoResult;

  @NonNull
  public final View vBackground;

  private BottomSheetBranchSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerBottomLayout,
      @NonNull LinearLayout containerBottomSheet, @NonNull RecyclerView list,
      @NonNull TextView tvNoResult, @NonNull View vBackground) {
    this.rootView = rootView;
    this.containerBottomLayout = containerBottomLayout;
    this.containerBottomSheet = containerBottomSheet;
    this.list = list;
    this.tvNoResult = tvNoResult;
    this.vBackground = vBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBranchSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBranchSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; with attachToParent true the parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.bottom_sheet_branch_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBranchSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // even if every child is present.
      ConstraintLayout containerBottomLayout = (ConstraintLayout) rootView;

      id = R.id.container_bottom_sheet;
      LinearLayout containerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (containerBottomSheet == null) {
        break missingId;
      }

      // The search is scoped to this root, so the same list id used in another layout does not
      // interfere.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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

      return new BottomSheetBranchSearchBinding((ConstraintLayout) rootView, containerBottomLayout,
          containerBottomSheet, list, tvNoResult, vBackground);
    }
    // Only reachable through a break, with id set to the first of the four ids that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
