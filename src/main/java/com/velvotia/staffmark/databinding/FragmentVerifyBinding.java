/*
 * Gives typed access to the fragment_verify layout, whose RelativeLayout root must hold fifteen
 * child views, including an AppBarLayout, a SimpleSearchView, a PieChart, a RecyclerView and
 * several buttons and text views. Both inflate overloads build the view tree and end in bind. bind
 * searches for the fifteen IDs in a fixed order, stops at the first one missing, and otherwise
 * hands every view and the cast root to the private constructor. Each view then stays reachable
 * through a public final field, the root through getRoot.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;
import com.velvotia.staffmark.R;

public final class FragmentVerifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarSearch;

  @NonNull
  public final Button btnJobOrder;

  /**
   * btnSearch is an ImageView, unlike the Button-typed btn fields, so only View and ImageView
   * methods are available through it.
   */
  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final Button btnTimePeriod;

  @NonNull
  public final Button btnVerifyAll;

  /**
   * The view under R.id.chart must be a PieChart or a subclass; the lookup's result is cast to
   * this type on assignment in bind.
   */
  @NonNull
  public final PieChart chart;

  @NonNull
  public final RelativeLayout containerHeader;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final RecyclerView listShifts;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SimpleSearchView searchView;

  @NonNull
  public final TextView tvEmptyList;

  @NonNull
  public final TextView tvSelection;

  @NonNull
  public final TextView tvUnverified;

  @NonNull
  public final TextView tvVerified;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentVerifyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarSearch, @NonNull Button btnJobOrder, @NonNull ImageView btnSearch,
      @NonNull Button btnTimePeriod, @NonNull Button btnVerifyAll, @NonNull PieChart chart,
      @NonNull RelativeLayout containerHeader, @NonNull ImageView ivCalendar,
      @NonNull RecyclerView listShifts, @NonNull ProgressBar progress,
      @NonNull SimpleSearchView searchView, @NonNull TextView tvEmptyList,
      @NonNull TextView tvSelection, @NonNull TextView tvUnverified, @NonNull TextView tvVerified) {
    this.rootView = rootView;
    this.appBarSearch = appBarSearch;
    this.btnJobOrder = btnJobOrder;
    this.btnSearch = btnSearch;
    this.btnTimePeriod = btnTimePeriod;
    this.btnVerifyAll = btnVerifyAll;
    this.chart = chart;
    this.containerHeader = containerHeader;
    this.ivCalendar = ivCalendar;
    this.listShifts = listShifts;
    this.progress = progress;
    this.searchView = searchView;
    this.tvEmptyList = tvEmptyList;
    this.tvSelection = tvSelection;
    this.tvUnverified = tvUnverified;
    this.tvVerified = tvVerified;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the root's layout params, and addView below
    // attaches on request, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      // Each result is assigned to its declared type, so an ID that exists on a view of another
      // class throws ClassCastException instead of breaking out.
      id = R.id.app_bar_search;
      AppBarLayout appBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (appBarSearch == null) {
        break missingId;
      }

      id = R.id.btn_job_order;
      Button btnJobOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnJobOrder == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_time_period;
      Button btnTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (btnTimePeriod == null) {
        break missingId;
      }

      id = R.id.btn_verify_all;
      Button btnVerifyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyAll == null) {
        break missingId;
      }

      id = R.id.chart;
      PieChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.container_header;
      RelativeLayout containerHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.list_shifts;
      RecyclerView listShifts = ViewBindings.findChildViewById(rootView, id);
      if (listShifts == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // searchView is the one ID in camel case; the rest use underscores, so a failure message
      // names each ID as it is spelled here.
      id = R.id.searchView;
      SimpleSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_selection;
      TextView tvSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvSelection == null) {
        break missingId;
      }

      id = R.id.tv_unverified;
      TextView tvUnverified = ViewBindings.findChildViewById(rootView, id);
      if (tvUnverified == null) {
        break missingId;
      }

      id = R.id.tv_verified;
      TextView tvVerified = ViewBindings.findChildViewById(rootView, id);
      if (tvVerified == null) {
        break missingId;
      }

      // The cast waits until all fifteen lookups succeed, so a missing child is reported before a
      // root that is not a RelativeLayout throws ClassCastException.
      return new FragmentVerifyBinding((RelativeLayout) rootView, appBarSearch, btnJobOrder,
          btnSearch, btnTimePeriod, btnVerifyAll, chart, containerHeader, ivCalendar, listShifts,
          progress, searchView, tvEmptyList, tvSelection, tvUnverified, tvVerified);
    }
    // Example: if btn_verify_all is absent, four lookups succeed, id ends as R.id.btn_verify_all,
    // the ten later IDs are never searched, and the message is the fixed prefix plus that ID's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
