/*
 * Gives typed access to the fragment_jobs layout, whose RelativeLayout root must hold thirteen
 * child views of mixed types, from layout containers to a RecyclerView, a SwipeRefreshLayout, a
 * ProgressBar and plain text and image views. Both inflate overloads build the view tree and end
 * in bind. bind searches for the thirteen IDs one after another in a fixed order, stops at the
 * first one that is absent, and otherwise passes all of them with the cast root to the private
 * constructor. Each view then stays reachable through its own public final field, and the root
 * through getRoot.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class FragmentJobsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnSelectDate;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivEmptyList;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView newOrder;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final TextView selectedDate;

  @NonNull
  public final TextView selectedDateTitle;

  @NonNull
  public final TextView selectedSort;

  @NonNull
  public final TextView tvEmptyList;

  /**
   * Private, so instances come only from bind, which passes views already checked for null;
   * nothing here checks them again.
   */
  private FragmentJobsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnSelectDate, @NonNull RelativeLayout contentContainer,
      @NonNull FrameLayout fragmentContainer, @NonNull RelativeLayout header,
      @NonNull ImageView ivEmptyList, @NonNull RecyclerView list, @NonNull TextView newOrder,
      @NonNull ProgressBar progress, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull TextView selectedDate, @NonNull TextView selectedDateTitle,
      @NonNull TextView selectedSort, @NonNull TextView tvEmptyList) {
    this.rootView = rootView;
    this.btnSelectDate = btnSelectDate;
    this.contentContainer = contentContainer;
    this.fragmentContainer = fragmentContainer;
    this.header = header;
    this.ivEmptyList = ivEmptyList;
    this.list = list;
    this.newOrder = newOrder;
    this.progress = progress;
    this.pullToRefresh = pullToRefresh;
    this.selectedDate = selectedDate;
    this.selectedDateTitle = selectedDateTitle;
    this.selectedSort = selectedSort;
    this.tvEmptyList = tvEmptyList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the root's layout params, and the addView
    // below attaches when asked, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_jobs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      // Each lookup result is assigned to its declared type, so an ID found on a view of another
      // class throws ClassCastException rather than breaking out.
      id = R.id.btnSelectDate;
      LinearLayout btnSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDate == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivEmptyList;
      ImageView ivEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyList == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.newOrder;
      TextView newOrder = ViewBindings.findChildViewById(rootView, id);
      if (newOrder == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.selectedDate;
      TextView selectedDate = ViewBindings.findChildViewById(rootView, id);
      if (selectedDate == null) {
        break missingId;
      }

      id = R.id.selectedDateTitle;
      TextView selectedDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedDateTitle == null) {
        break missingId;
      }

      id = R.id.selectedSort;
      TextView selectedSort = ViewBindings.findChildViewById(rootView, id);
      if (selectedSort == null) {
        break missingId;
      }

      // The field is tvEmptyList but the ID is R.id.tv_empty_list, and a failure message reports
      // the ID's resource name, not the field name.
      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      // The cast happens only once all thirteen lookups succeed, so a missing child is reported
      // before a wrong root type would throw ClassCastException.
      return new FragmentJobsBinding((RelativeLayout) rootView, btnSelectDate, contentContainer,
          fragmentContainer, header, ivEmptyList, list, newOrder, progress, pullToRefresh,
          selectedDate, selectedDateTitle, selectedSort, tvEmptyList);
    }
    // Example: if header is absent, the block ends after the fourth lookup with id equal to
    // R.id.header; the three views already found are dropped and the message is the fixed prefix
    // followed by the full resource name of R.id.header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
