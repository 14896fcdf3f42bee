package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for activity_supervisor_sign_off. The checkbox-and-signature fragment is found by its id
 * through the fragment manager, not through this binding.
 */
public final class ActivitySupervisorSignOffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView placeText;

  @NonNull
  public final Button signOffButton;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timeWorkedLabelText;

  @NonNull
  public final TextView timeWorkedValueText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final TextView workText;

  private ActivitySupervisorSignOffBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView dateText, @NonNull TextView nameText,
      @NonNull TextView placeText, @NonNull Button signOffButton, @NonNull TextView timeText,
      @NonNull TextView timeWorkedLabelText, @NonNull TextView timeWorkedValueText,
      @NonNull TextView titleText, @NonNull TextView totalTimeText, @NonNull TextView workText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dateText = dateText;
    this.nameText = nameText;
    this.placeText = placeText;
    this.signOffButton = signOffButton;
    this.timeText = timeText;
    this.timeWorkedLabelText = timeWorkedLabelText;
    this.timeWorkedValueText = timeWorkedValueText;
    this.titleText = titleText;
    this.totalTimeText = totalTimeText;
    this.workText = workText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupervisorSignOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupervisorSignOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.activity_supervisor_sign_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupervisorSignOffBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.place_text;
      TextView placeText = ViewBindings.findChildViewById(rootView, id);
      if (placeText == null) {
        break missingId;
      }

      id = R.id.sign_off_button;
      Button signOffButton = ViewBindings.findChildViewById(rootView, id);
      if (signOffButton == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.time_worked_label_text;
      TextView timeWorkedLabelText = ViewBindings.findChildViewById(rootView, id);
      if (timeWorkedLabelText == null) {
        break missingId;
      }

      id = R.id.time_worked_value_text;
      TextView timeWorkedValueText = ViewBindings.findChildViewById(rootView, id);
      if (timeWorkedValueText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.total_time_text;
      TextView totalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeText == null) {
        break missingId;
      }

      id = R.id.work_text;
      TextView workText = ViewBindings.findChildViewById(rootView, id);
      if (workText == null) {
        break missingId;
      }

      return new ActivitySupervisorSignOffBinding((ConstraintLayout) rootView, backButton, dateText,
          nameText, placeText, signOffButton, timeText, timeWorkedLabelText, timeWorkedValueText,
          titleText, totalTimeText, workText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
