package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;
import com.velvotia.staffmark.view.request.RequestStatusView;

/**
 * Binding for activity_job_report_details, the details of one job order report.
 */
public final class ActivityJobReportDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCommittedWorkers;

  @NonNull
  public final RequestStatusView jobDetailsRequestStatusView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCommittedCount;

  @NonNull
  public final TextView tvJobDate;

  @NonNull
  public final TextView tvJobName;

  @NonNull
  public final TextView tvJobOrderId;

  @NonNull
  public final TextView tvJobTime;

  @NonNull
  public final TextView tvNextShift;

  @NonNull
  public final TextView tvRequestedCount;

  @NonNull
  public final TextView tvRequesterName;

  @NonNull
  public final TextView tvSubmitDate;

  private ActivityJobReportDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCommittedWorkers, @NonNull RequestStatusView jobDetailsRequestStatusView,
      @NonNull Toolbar toolbar, @NonNull TextView tvCommittedCount, @NonNull TextView tvJobDate,
      @NonNull TextView tvJobName, @NonNull TextView tvJobOrderId, @NonNull TextView tvJobTime,
      @NonNull TextView tvNextShift, @NonNull TextView tvRequestedCount,
      @NonNull TextView tvRequesterName, @NonNull TextView tvSubmitDate) {
    this.rootView = rootView;
    this.btnCommittedWorkers = btnCommittedWorkers;
    this.jobDetailsRequestStatusView = jobDetailsRequestStatusView;
    this.toolbar = toolbar;
    this.tvCommittedCount = tvCommittedCount;
    this.tvJobDate = tvJobDate;
    this.tvJobName = tvJobName;
    this.tvJobOrderId = tvJobOrderId;
    this.tvJobTime = tvJobTime;
    this.tvNextShift = tvNextShift;
    this.tvRequestedCount = tvRequestedCount;
    this.tvRequesterName = tvRequesterName;
    this.tvSubmitDate = tvSubmitDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJobReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJobReportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.activity_job_report_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJobReportDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.btn_committed_workers;
      Button btnCommittedWorkers = ViewBindings.findChildViewById(rootView, id);
      if (btnCommittedWorkers == null) {
        break missingId;
      }

      id = R.id.job_details_request_status_view;
      RequestStatusView jobDetailsRequestStatusView = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsRequestStatusView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_committed_count;
      TextView tvCommittedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommittedCount == null) {
        break missingId;
      }

      id = R.id.tv_job_date;
      TextView tvJobDate = ViewBindings.findChildViewById(rootView, id);
      if (tvJobDate == null) {
        break missingId;
      }

      id = R.id.tv_job_name;
      TextView tvJobName = ViewBindings.findChildViewById(rootView, id);
      if (tvJobName == null) {
        break missingId;
      }

      id = R.id.tv_job_order_id;
      TextView tvJobOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvJobOrderId == null) {
        break missingId;
      }

      id = R.id.tv_job_time;
      TextView tvJobTime = ViewBindings.findChildViewById(rootView, id);
      if (tvJobTime == null) {
        break missingId;
      }

      id = R.id.tv_next_shift;
      TextView tvNextShift = ViewBindings.findChildViewById(rootView, id);
      if (tvNextShift == null) {
        break missingId;
      }

      id = R.id.tv_requested_count;
      TextView tvRequestedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestedCount == null) {
        break missingId;
      }

      id = R.id.tv_requester_name;
      TextView tvRequesterName = ViewBindings.findChildViewById(rootView, id);
      if (tvRequesterName == null) {
        break missingId;
      }

      id = R.id.tv_submit_date;
      TextView tvSubmitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitDate == null) {
        break missingId;
      }

      return new ActivityJobReportDetailsBinding((ConstraintLayout) rootView, btnCommittedWorkers,
          jobDetailsRequestStatusView, toolbar, tvCommittedCount, tvJobDate, tvJobName,
          tvJobOrderId, tvJobTime, tvNextShift, tvRequestedCount, tvRequesterName, tvSubmitDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
