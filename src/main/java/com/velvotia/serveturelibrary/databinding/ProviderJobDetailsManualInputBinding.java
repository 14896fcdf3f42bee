package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for provider_job_details_manual_input, the manual check-in and check-out screen with its
 * break list, submit and supervisor sign-off controls.
 */
public final class ProviderJobDetailsManualInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addBreakButton;

  @NonNull
  public final View bottomButtonDivider;

  @NonNull
  public final RecyclerView breaksList;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView checkinValue;

  @NonNull
  public final TextView checkoutValue;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout supervisorApprovedContainer;

  @NonNull
  public final TextView supervisorApprovedText;

  @NonNull
  public final Button supervisorSignOffButton;

  @NonNull
  public final TextView totaltimeValue;

  private ProviderJobDetailsManualInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addBreakButton, @NonNull View bottomButtonDivider,
      @NonNull RecyclerView breaksList, @NonNull Button cancelButton,
      @NonNull TextView checkinValue, @NonNull TextView checkoutValue, @NonNull Button submitButton,
      @NonNull LinearLayout supervisorApprovedContainer, @NonNull TextView supervisorApprovedText,
      @NonNull Button supervisorSignOffButton, @NonNull TextView totaltimeValue) {
    this.rootView = rootView;
    this.addBreakButton = addBreakButton;
    this.bottomButtonDivider = bottomButtonDivider;
    this.breaksList = breaksList;
    this.cancelButton = cancelButton;
    this.checkinValue = checkinValue;
    this.checkoutValue = checkoutValue;
    this.submitButton = submitButton;
    this.supervisorApprovedContainer = supervisorApprovedContainer;
    this.supervisorApprovedText = supervisorApprovedText;
    this.supervisorSignOffButton = supervisorSignOffButton;
    this.totaltimeValue = totaltimeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderJobDetailsManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderJobDetailsManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.provider_job_details_manual_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderJobDetailsManualInputBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.add_break_button;
      Button addBreakButton = ViewBindings.findChildViewById(rootView, id);
      if (addBreakButton == null) {
        break missingId;
      }

      id = R.id.bottom_button_divider;
      View bottomButtonDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonDivider == null) {
        break missingId;
      }

      id = R.id.breaks_list;
      RecyclerView breaksList = ViewBindings.findChildViewById(rootView, id);
      if (breaksList == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkin_value;
      TextView checkinValue = ViewBindings.findChildViewById(rootView, id);
      if (checkinValue == null) {
        break missingId;
      }

      id = R.id.checkout_value;
      TextView checkoutValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutValue == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.supervisor_approved_container;
      LinearLayout supervisorApprovedContainer = ViewBindings.findChildViewById(rootView, id);
      if (supervisorApprovedContainer == null) {
        break missingId;
      }

      id = R.id.supervisor_approved_text;
      TextView supervisorApprovedText = ViewBindings.findChildViewById(rootView, id);
      if (supervisorApprovedText == null) {
        break missingId;
      }

      id = R.id.supervisor_sign_off_button;
      Button supervisorSignOffButton = ViewBindings.findChildViewById(rootView, id);
      if (supervisorSignOffButton == null) {
        break missingId;
      }

      id = R.id.totaltime_value;
      TextView totaltimeValue = ViewBindings.findChildViewById(rootView, id);
      if (totaltimeValue == null) {
        break missingId;
      }

      return new ProviderJobDetailsManualInputBinding((ConstraintLayout) rootView, addBreakButton,
          bottomButtonDivider, breaksList, cancelButton, checkinValue, checkoutValue, submitButton,
          supervisorApprovedContainer, supervisorApprovedText, supervisorSignOffButton,
          totaltimeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
