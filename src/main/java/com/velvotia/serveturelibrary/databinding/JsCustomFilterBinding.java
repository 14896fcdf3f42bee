package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for js_custom_filter, included by js_fragment_search. Holds the job-search filter
 * panel's views: radius and pay bars, the closest and remote boxes, the city, category and address
 * fields, the choice list and the apply button.
 */
public final class JsCustomFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApplyFilter;

  @NonNull
  public final CheckBox cbClosest;

  @NonNull
  public final CheckBox cbShowRemote;

  @NonNull
  public final ListView lvChoices;

  @NonNull
  public final SeekBar sbPay;

  @NonNull
  public final SeekBar sbRadius;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvRadius;

  private JsCustomFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btnApplyFilter,
      @NonNull CheckBox cbClosest, @NonNull CheckBox cbShowRemote, @NonNull ListView lvChoices,
      @NonNull SeekBar sbPay, @NonNull SeekBar sbRadius, @NonNull TextView tvAddress,
      @NonNull TextView tvCategory, @NonNull TextView tvCity, @NonNull TextView tvPay,
      @NonNull TextView tvRadius) {
    this.rootView = rootView;
    this.btnApplyFilter = btnApplyFilter;
    this.cbClosest = cbClosest;
    this.cbShowRemote = cbShowRemote;
    this.lvChoices = lvChoices;
    this.sbPay = sbPay;
    this.sbRadius = sbRadius;
    this.tvAddress = tvAddress;
    this.tvCategory = tvCategory;
    this.tvCity = tvCity;
    this.tvPay = tvPay;
    this.tvRadius = tvRadius;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsCustomFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JsCustomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.js_custom_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsCustomFilterBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view, whose id is then named in the exception.
    int id;
    missingId: {
      id = R.id.btn_apply_filter;
      Button btnApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilter == null) {
        break missingId;
      }

      id = R.id.cb_closest;
      CheckBox cbClosest = ViewBindings.findChildViewById(rootView, id);
      if (cbClosest == null) {
        break missingId;
      }

      id = R.id.cb_show_remote;
      CheckBox cbShowRemote = ViewBindings.findChildViewById(rootView, id);
      if (cbShowRemote == null) {
        break missingId;
      }

      id = R.id.lv_choices;
      ListView lvChoices = ViewBindings.findChildViewById(rootView, id);
      if (lvChoices == null) {
        break missingId;
      }

      id = R.id.sb_pay;
      SeekBar sbPay = ViewBindings.findChildViewById(rootView, id);
      if (sbPay == null) {
        break missingId;
      }

      id = R.id.sb_radius;
      SeekBar sbRadius = ViewBindings.findChildViewById(rootView, id);
      if (sbRadius == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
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

      return new JsCustomFilterBinding((LinearLayout) rootView, btnApplyFilter, cbClosest,
          cbShowRemote, lvChoices, sbPay, sbRadius, tvAddress, tvCategory, tvCity, tvPay,
          tvRadius);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
