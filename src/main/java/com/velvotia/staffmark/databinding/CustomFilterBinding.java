/*
 * Binds the views of the custom_filter layout to typed fields, so callers reach its 31 child views
 * without repeated lookups. Callers can inflate the layout through either inflate method or pass
 * an already inflated root to bind. Both paths end in bind, which looks up every required id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. The resulting
 * object is immutable: the private constructor sets every field once, and getRoot returns the
 * ConstraintLayout at the top of the tree.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class CustomFilterBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; holds the same object bind was given, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the descendant whose id is its name in snake case, e.g. cardView comes
   * from R.id.card_view and tvTitleSearchAddress from R.id.tv_title_search_address; all are final,
   * and none is null once bind returns.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout containerCategory;

  @NonNull
  public final RelativeLayout containerCity;

  @NonNull
  public final RelativeLayout containerClosest;

  @NonNull
  public final RelativeLayout containerHeader;

  @NonNull
  public final RelativeLayout containerPay;

  @NonNull
  public final RelativeLayout containerRadius;

  @NonNull
  public final RelativeLayout containerRecruitId;

  @NonNull
  public final RelativeLayout containerRemote;

  @NonNull
  public final RelativeLayout containerSearchAddress;

  /**
   * The only EditText here; the binding never reads or writes its text, so input handling is up to
   * the code holding this object.
   */
  @NonNull
  public final EditText etRecruitId;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrowCategory;

  /**
   * Both lists are stored as found; nothing in this class attaches an adapter, so they show no
   * items until a caller sets one.
   */
  @NonNull
  public final RecyclerView listCategory;

  @NonNull
  public final RecyclerView listCountry;

  /**
   * This class gives the seek bars no range, progress or listener; those come from the layout file
   * or from callers.
   */
  @NonNull
  public final SeekBar seekBarPay;

  @NonNull
  public final SeekBar seekBarRadius;

  /**
   * Typed as the framework android.widget.Switch, so the layout must declare that class or a
   * subclass of it, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final Switch switchClosest;

  @NonNull
  public final Switch switchRemote;

  /**
   * This class adds no click or text listener to any of the TextViews from tvClear through
   * tvTitleSearchAddress; it only holds the references.
   */
  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final TextView tvTitleCategory;

  @NonNull
  public final TextView tvTitleCity;

  @NonNull
  public final TextView tvTitleClosest;

  @NonNull
  public final TextView tvTitlePay;

  @NonNull
  public final TextView tvTitleRadius;

  @NonNull
  public final TextView tvTitleRemote;

  @NonNull
  public final TextView tvTitleSearchAddress;

  /**
   * Private, so bind is the only way to build an instance and every argument has already passed
   * its null test; the constructor itself copies references without checking them.
   */
  private CustomFilterBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull RelativeLayout containerCategory, @NonNull RelativeLayout containerCity,
      @NonNull RelativeLayout containerClosest, @NonNull RelativeLayout containerHeader,
      @NonNull RelativeLayout containerPay, @NonNull RelativeLayout containerRadius,
      @NonNull RelativeLayout containerRecruitId, @NonNull RelativeLayout containerRemote,
      @NonNull RelativeLayout containerSearchAddress, @NonNull EditText etRecruitId,
      @NonNull ImageView ivArrow, @NonNull ImageView ivArrowCategory,
      @NonNull RecyclerView listCategory, @NonNull RecyclerView listCountry,
      @NonNull SeekBar seekBarPay, @NonNull SeekBar seekBarRadius, @NonNull Switch switchClosest,
      @NonNull Switch switchRemote, @NonNull TextView tvClear, @NonNull TextView tvClose,
      @NonNull TextView tvFilter, @NonNull TextView tvPay, @NonNull TextView tvRadius,
      @NonNull TextView tvTitleCategory, @NonNull TextView tvTitleCity,
      @NonNull TextView tvTitleClosest, @NonNull TextView tvTitlePay,
      @NonNull TextView tvTitleRadius, @NonNull TextView tvTitleRemote,
      @NonNull TextView tvTitleSearchAddress) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.containerCategory = containerCategory;
    this.containerCity = containerCity;
    this.containerClosest = containerClosest;
    this.containerHeader = containerHeader;
    this.containerPay = containerPay;
    this.containerRadius = containerRadius;
    this.containerRecruitId = containerRecruitId;
    this.containerRemote = containerRemote;
    this.containerSearchAddress = containerSearchAddress;
    this.etRecruitId = etRecruitId;
    this.ivArrow = ivArrow;
    this.ivArrowCategory = ivArrowCategory;
    this.listCategory = listCategory;
    this.listCountry = listCountry;
    this.seekBarPay = seekBarPay;
    this.seekBarRadius = seekBarRadius;
    this.switchClosest = switchClosest;
    this.switchRemote = switchRemote;
    this.tvClear = tvClear;
    this.tvClose = tvClose;
    this.tvFilter = tvFilter;
    this.tvPay = tvPay;
    this.tvRadius = tvRadius;
    this.tvTitleCategory = tvTitleCategory;
    this.tvTitleCity = tvTitleCity;
    this.tvTitleClosest = tvTitleClosest;
    this.tvTitlePay = tvTitlePay;
    this.tvTitleRadius = tvTitleRadius;
    this.tvTitleRemote = tvTitleRemote;
    this.tvTitleSearchAddress = tvTitleSearchAddress;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers get the concrete
   * root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment; the root's layout_ attributes then
   * get no LayoutParams from a container until the view is added somewhere.
   */
  @NonNull
  public static CustomFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's LayoutParams are built for it; the
   * inflater is always told not to attach, and attachment is left to addView below.
   */
  @NonNull
  public static CustomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_filter, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the id checks in bind apply equally to freshly inflated
    // views and to views supplied from elsewhere.
    return bind(root);
  }

  /**
   * Assigns id before each lookup, so when a lookup returns null the break leaves id naming
   * exactly that view. Example: if card_view is found but container_category is not, the block
   * exits with id = R.id.container_category and the message names that resource.
   * ViewBindings.findChildViewById searches the root's descendants rather than the root itself.
   */
  @NonNull
  public static CustomFilterBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below, naming its id.
    int id;
    missingId: {
      // Checks run in field order and stop at the first miss, so when several ids are absent only
      // the earliest in this order is reported.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.container_category;
      RelativeLayout containerCategory = ViewBindings.findChildViewById(rootView, id);
      if (containerCategory == null) {
        break missingId;
      }

      id = R.id.container_city;
      RelativeLayout containerCity = ViewBindings.findChildViewById(rootView, id);
      if (containerCity == null) {
        break missingId;
      }

      id = R.id.container_closest;
      RelativeLayout containerClosest = ViewBindings.findChildViewById(rootView, id);
      if (containerClosest == null) {
        break missingId;
      }

      id = R.id.container_header;
      RelativeLayout containerHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.container_pay;
      RelativeLayout containerPay = ViewBindings.findChildViewById(rootView, id);
      if (containerPay == null) {
        break missingId;
      }

      id = R.id.container_radius;
      RelativeLayout containerRadius = ViewBindings.findChildViewById(rootView, id);
      if (containerRadius == null) {
        break missingId;
      }

      id = R.id.container_recruit_id;
      RelativeLayout containerRecruitId = ViewBindings.findChildViewById(rootView, id);
      if (containerRecruitId == null) {
        break missingId;
      }

      id = R.id.container_remote;
      RelativeLayout containerRemote = ViewBindings.findChildViewById(rootView, id);
      if (containerRemote == null) {
        break missingId;
      }

      id = R.id.container_search_address;
      RelativeLayout containerSearchAddress = ViewBindings.findChildViewById(rootView, id);
      if (containerSearchAddress == null) {
        break missingId;
      }

      id = R.id.et_recruit_id;
      EditText etRecruitId = ViewBindings.findChildViewById(rootView, id);
      if (etRecruitId == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_arrow_category;
      ImageView ivArrowCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowCategory == null) {
        break missingId;
      }

      id = R.id.list_category;
      RecyclerView listCategory = ViewBindings.findChildViewById(rootView, id);
      if (listCategory == null) {
        break missingId;
      }

      id = R.id.list_country;
      RecyclerView listCountry = ViewBindings.findChildViewById(rootView, id);
      if (listCountry == null) {
        break missingId;
      }

      id = R.id.seek_bar_pay;
      SeekBar seekBarPay = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPay == null) {
        break missingId;
      }

      id = R.id.seek_bar_radius;
      SeekBar seekBarRadius = ViewBindings.findChildViewById(rootView, id);
      if (seekBarRadius == null) {
        break missingId;
      }

      id = R.id.switch_closest;
      Switch switchClosest = ViewBindings.findChildViewById(rootView, id);
      if (switchClosest == null) {
        break missingId;
      }

      id = R.id.switch_remote;
      Switch switchRemote = ViewBindings.findChildViewById(rootView, id);
      if (switchRemote == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_radius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
        break missingId;
      }

      id = R.id.tv_title_category;
      TextView tvTitleCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategory == null) {
        break missingId;
      }

      id = R.id.tv_title_city;
      TextView tvTitleCity = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCity == null) {
        break missingId;
      }

      id = R.id.tv_title_closest;
      TextView tvTitleClosest = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleClosest == null) {
        break missingId;
      }

      id = R.id.tv_title_pay;
      TextView tvTitlePay = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePay == null) {
        break missingId;
      }

      id = R.id.tv_title_radius;
      TextView tvTitleRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRadius == null) {
        break missingId;
      }

      id = R.id.tv_title_remote;
      TextView tvTitleRemote = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRemote == null) {
        break missingId;
      }

      id = R.id.tv_title_search_address;
      TextView tvTitleSearchAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSearchAddress == null) {
        break missingId;
      }

      // Reached only after all 31 lookups succeed; the cast expects the layout's root to be a
      // ConstraintLayout and throws ClassCastException for any other root type.
      return new CustomFilterBinding((ConstraintLayout) rootView, cardView, containerCategory,
          containerCity, containerClosest, containerHeader, containerPay, containerRadius,
          containerRecruitId, containerRemote, containerSearchAddress, etRecruitId, ivArrow,
          ivArrowCategory, listCategory, listCountry, seekBarPay, seekBarRadius, switchClosest,
          switchRemote, tvClear, tvClose, tvFilter, tvPay, tvRadius, tvTitleCategory, tvTitleCity,
          tvTitleClosest, tvTitlePay, tvTitleRadius, tvTitleRemote, tvTitleSearchAddress);
    }
    // Reached only through a break, with id still holding the missing view's id; getResourceName
    // expands it to the package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
