package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for request_status_view, the content that RequestStatusView adds to itself.
 */
public final class RequestStatusViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button statusViewButton;

  @NonNull
  public final TextView statusViewJobType;

  @NonNull
  public final TextView statusViewStatus;

  private RequestStatusViewBinding(@NonNull LinearLayout rootView, @NonNull Button statusViewButton,
      @NonNull TextView statusViewJobType, @NonNull TextView statusViewStatus) {
    this.rootView = rootView;
    this.statusViewButton = statusViewButton;
    this.statusViewJobType = statusViewJobType;
    this.statusViewStatus = statusViewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.request_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestStatusViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.status_view_button;
      Button statusViewButton = ViewBindings.findChildViewById(rootView, id);
      if (statusViewButton == null) {
        break missingId;
      }

      id = R.id.status_view_job_type;
      TextView statusViewJobType = ViewBindings.findChildViewById(rootView, id);
      if (statusViewJobType == null) {
        break missingId;
      }

      id = R.id.status_view_status;
      TextView statusViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (statusViewStatus == null) {
        break missingId;
      }

      return new RequestStatusViewBinding((LinearLayout) rootView, statusViewButton,
          statusViewJobType, statusViewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
