/*
 * Wraps the custom_verify_detail_cell layout, whose RelativeLayout root holds an ImageView and two
 * TextViews, in an immutable object. containerCell is the root itself rather than a looked-up
 * view, so containerCell and getRoot return the same object and only three ids are searched. bind
 * throws a NullPointerException naming the first missing id, and both inflate methods end in bind.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class CustomVerifyDetailCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same reference as rootView, so a change made through either, such as padding or background,
   * affects the one view.
   */
  @NonNull
  public final RelativeLayout containerCell;

  @NonNull
  public final ImageView ivCellImage;

  @NonNull
  public final TextView tvCellTitle;

  @NonNull
  public final TextView tvCellValue;

  private CustomVerifyDetailCellBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerCell, @NonNull ImageView ivCellImage,
      @NonNull TextView tvCellTitle, @NonNull TextView tvCellValue) {
    this.rootView = rootView;
    this.containerCell = containerCell;
    this.ivCellImage = ivCellImage;
    this.tvCellTitle = tvCellTitle;
    this.tvCellValue = tvCellValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomVerifyDetailCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only to build LayoutParams during inflation; it must be non-null when
   * attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static CustomVerifyDetailCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_verify_detail_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVerifyDetailCellBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below, naming its id.
    int id;
    // The root is cast before any lookup, so a root of another type throws ClassCastException
    // before any missing id can be reported; findChildViewById would not find the root anyway,
    // since it searches only descendants.
    missingId: {
      // The root view itself is the cell container.
      RelativeLayout containerCell = (RelativeLayout) rootView;

      id = R.id.iv_cell_image;
      ImageView ivCellImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCellImage == null) {
        break missingId;
      }

      id = R.id.tv_cell_title;
      TextView tvCellTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCellTitle == null) {
        break missingId;
      }

      id = R.id.tv_cell_value;
      TextView tvCellValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCellValue == null) {
        break missingId;
      }

      // rootView is cast again here, yielding the same object as containerCell.
      return new CustomVerifyDetailCellBinding((RelativeLayout) rootView, containerCell, ivCellImage,
          tvCellTitle, tvCellValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
