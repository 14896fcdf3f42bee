/*
 * Binds the views of the activity_review_list layout to typed fields. Either inflate overload
 * builds the view tree from that layout and passes its root to bind. Bind looks up six child views
 * by id, stops at the first one it cannot find and throws, and otherwise passes all of them with
 * the root to the private constructor. Because the constructor is reached only from bind, every
 * field of an instance refers to a view that was found, and getRoot returns the RelativeLayout
 * that was searched.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.velvotia.staffmark.R;

public final class ActivityReviewListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSubmitRatings;

  @NonNull
  public final FrameLayout flProgressbar;

  @NonNull
  public final RecyclerView rvRequestList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  @NonNull
  public final TextView tvNoSessions;

  private ActivityReviewListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSubmitRatings, @NonNull FrameLayout flProgressbar,
      @NonNull RecyclerView rvRequestList, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarContainer, @NonNull TextView tvNoSessions) {
    this.rootView = rootView;
    this.btnSubmitRatings = btnSubmitRatings;
    this.flProgressbar = flProgressbar;
    this.rvRequestList = rvRequestList;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.tvNoSessions = tvNoSessions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it, while
    // attaching is done separately below. So parent must be non-null whenever attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.activity_review_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_submit_ratings;
      // findChildViewById searches only below rootView, and its generic result is cast to Button
      // on assignment. A view with this id but of another class therefore throws
      // ClassCastException instead of taking the missing-view path.
      Button btnSubmitRatings = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRatings == null) {
        break missingId;
      }

      id = R.id.fl_progressbar;
      FrameLayout flProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (flProgressbar == null) {
        break missingId;
      }

      id = R.id.rv_request_list;
      RecyclerView rvRequestList = ViewBindings.findChildViewById(rootView, id);
      if (rvRequestList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.tv_no_sessions;
      TextView tvNoSessions = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSessions == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all six lookups succeed, so a root of another
      // type passes every lookup and then fails here with ClassCastException.
      return new ActivityReviewListBinding((RelativeLayout) rootView, btnSubmitRatings,
          flProgressbar, rvRequestList, toolbar, toolbarContainer, tvNoSessions);
    }
    // Only the first missing id in lookup order is named, for example
    // "com.velvotia.staffmark:id/fl_progressbar" when both that view and rv_request_list are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
