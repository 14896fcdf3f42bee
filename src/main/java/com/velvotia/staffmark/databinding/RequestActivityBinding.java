/*
 * Binds the request_activity layout, a LinearLayout root with six required children: a
 * FrameLayout, a LinearLayout, a ProgressBar, a RequestStatusView, a Toolbar and a TextView.
 * inflate builds the tree unattached, optionally adds it to a parent, and then passes the root to
 * bind. bind resolves the ids in declaration order. It either returns a binding whose fields are
 * all non-null or throws NullPointerException naming the first id that is absent.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;
import com.velvotia.staffmark.view.request.RequestStatusView;

public final class RequestActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout requestActivityContentFrame;

  @NonNull
  public final LinearLayout requestActivityCotent;

  @NonNull
  public final ProgressBar requestActivityProgress;

  @NonNull
  public final RequestStatusView requestActivityStatusView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView workerLocationStatusLayout;

  /**
   * Private; bind is its only caller and passes only views it has checked for null.
   */
  private RequestActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout requestActivityContentFrame,
      @NonNull LinearLayout requestActivityCotent, @NonNull ProgressBar requestActivityProgress,
      @NonNull RequestStatusView requestActivityStatusView, @NonNull Toolbar toolbar,
      @NonNull TextView workerLocationStatusLayout) {
    this.rootView = rootView;
    this.requestActivityContentFrame = requestActivityContentFrame;
    this.requestActivityCotent = requestActivityCotent;
    this.requestActivityProgress = requestActivityProgress;
    this.requestActivityStatusView = requestActivityStatusView;
    this.toolbar = toolbar;
    this.workerLocationStatusLayout = workerLocationStatusLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout root itself, which bind requires; attaching, if
    // requested, is done by the addView below with a non-null parent.
    View root = inflater.inflate(R.layout.request_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing all six ids. Lookups are scoped to it, so
   * R.id.toolbar in another layout does not interfere.
   */
  @NonNull
  public static RequestActivityBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.request_activity_content_frame;
      FrameLayout requestActivityContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (requestActivityContentFrame == null) {
        break missingId;
      }

      id = R.id.request_activity_cotent;
      LinearLayout requestActivityCotent = ViewBindings.findChildViewById(rootView, id);
      if (requestActivityCotent == null) {
        break missingId;
      }

      id = R.id.request_activity_progress;
      ProgressBar requestActivityProgress = ViewBindings.findChildViewById(rootView, id);
      if (requestActivityProgress == null) {
        break missingId;
      }

      id = R.id.request_activity_status_view;
      RequestStatusView requestActivityStatusView = ViewBindings.findChildViewById(rootView, id);
      if (requestActivityStatusView == null) {
        break missingId;
      }

      // The toolbar is checked after the status view, so a tree missing both reports
      // request_activity_status_view.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.worker_location_status_layout;
      TextView workerLocationStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (workerLocationStatusLayout == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup has passed, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-view error.
      return new RequestActivityBinding((LinearLayout) rootView, requestActivityContentFrame,
          requestActivityCotent, requestActivityProgress, requestActivityStatusView, toolbar,
          workerLocationStatusLayout);
    }
    // Builds the message from the resource name, of the form package:id/entry, rather than the raw
    // int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
