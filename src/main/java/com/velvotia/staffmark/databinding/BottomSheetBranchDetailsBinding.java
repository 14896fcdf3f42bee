/*
 * Gives typed access to the views of the bottom_sheet_branch_details layout: fifteen children plus
 * the root, which is exposed twice, through getRoot() and as containerBottomLayout. The inflate
 * overloads create the tree from the layout and delegate to bind. bind resolves the children by id
 * in a fixed order, stops at the first one that is absent and reports its resource name, and
 * otherwise calls the private constructor. The resulting object holds only final references, so it
 * has to be rebuilt with bind whenever the view tree is replaced.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class BottomSheetBranchDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root cast, not from a child lookup, so
   * changes made through it act on the root itself.
   */
  @NonNull
  public final ConstraintLayout containerBottomLayout;

  @NonNull
  public final RelativeLayout containerBottomSheet;

  @NonNull
  public final RelativeLayout containerCall;

  @NonNull
  public final RelativeLayout containerGo;

  @NonNull
  public final RelativeLayout containerImage;

  @NonNull
  public final RelativeLayout containerItem;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvDistanceDetails;

  @NonNull
  public final TextView tvGoThere;

  @NonNull
  public final TextView tvLocationDetails;

  @NonNull
  public final TextView tvNameDetails;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Bound as plain View, so bind checks only that a view with this id exists, not its widget
   * class; the same holds for vLine and vSeparator.
   */
  @NonNull
  public final View vBackground;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vSeparator;

  /**
   * Private, so bind is the only way to create an instance, and its null checks are what back the
   * NonNull annotations on every argument.
   */
  private BottomSheetBranchDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerBottomLayout,
      @NonNull RelativeLayout containerBottomSheet, @NonNull RelativeLayout containerCall,
      @NonNull RelativeLayout containerGo, @NonNull RelativeLayout containerImage,
      @NonNull RelativeLayout containerItem, @NonNull ImageView ivPhone, @NonNull TextView tvClose,
      @NonNull TextView tvDistanceDetails, @NonNull TextView tvGoThere,
      @NonNull TextView tvLocationDetails, @NonNull TextView tvNameDetails,
      @NonNull TextView tvPhoneNumber, @NonNull View vBackground, @NonNull View vLine,
      @NonNull View vSeparator) {
    this.rootView = rootView;
    this.containerBottomLayout = containerBottomLayout;
    this.containerBottomSheet = containerBottomSheet;
    this.containerCall = containerCall;
    this.containerGo = containerGo;
    this.containerImage = containerImage;
    this.containerItem = containerItem;
    this.ivPhone = ivPhone;
    this.tvClose = tvClose;
    this.tvDistanceDetails = tvDistanceDetails;
    this.tvGoThere = tvGoThere;
    this.tvLocationDetails = tvLocationDetails;
    this.tvNameDetails = tvNameDetails;
    this.tvPhoneNumber = tvPhoneNumber;
    this.vBackground = vBackground;
    this.vLine = vLine;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBranchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBranchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens solely through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_branch_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBranchDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast comes first, so a root of the wrong type fails with ClassCastException
      // before any missing child could be reported, unlike the overlay and count bindings, whose
      // cast waits until the constructor call.
      ConstraintLayout containerBottomLayout = (ConstraintLayout) rootView;

      // Lookups run in the order below and each overwrites id first; the break therefore reports
      // the first absent view, so with container_call and v_line both missing the message names
      // container_call.
      id = R.id.container_bottom_sheet;
      RelativeLayout containerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (containerBottomSheet == null) {
        break missingId;
      }

      id = R.id.container_call;
      RelativeLayout containerCall = ViewBindings.findChildViewById(rootView, id);
      if (containerCall == null) {
        break missingId;
      }

      id = R.id.container_go;
      RelativeLayout containerGo = ViewBindings.findChildViewById(rootView, id);
      if (containerGo == null) {
        break missingId;
      }

      id = R.id.container_image;
      RelativeLayout containerImage = ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.container_item;
      RelativeLayout containerItem = ViewBindings.findChildViewById(rootView, id);
      if (containerItem == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      // The found view is checked against the declared type when assigned, so a view with this id
      // that is not an ImageView throws ClassCastException instead of breaking out.
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_distance_details;
      TextView tvDistanceDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceDetails == null) {
        break missingId;
      }

      id = R.id.tv_go_there;
      TextView tvGoThere = ViewBindings.findChildViewById(rootView, id);
      if (tvGoThere == null) {
        break missingId;
      }

      id = R.id.tv_location_details;
      TextView tvLocationDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDetails == null) {
        break missingId;
      }

      id = R.id.tv_name_details;
      TextView tvNameDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDetails == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.v_background;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // rootView is cast again here, which cannot fail because the same cast already succeeded at
      // the top of the block.
      return new BottomSheetBranchDetailsBinding((ConstraintLayout) rootView, containerBottomLayout,
          containerBottomSheet, containerCall, containerGo, containerImage, containerItem, ivPhone,
          tvClose, tvDistanceDetails, tvGoThere, tvLocationDetails, tvNameDetails, tvPhoneNumber,
          vBackground, vLine, vSeparator);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
