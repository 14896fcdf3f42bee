package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for dynamic_supervisor_sign_off_edit_text: label, input and error text of a supervisor
 * text field.
 */
public final class DynamicSupervisorSignOffEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText supervisorInput;

  @NonNull
  public final TextView supervisorInputErrorText;

  @NonNull
  public final TextView supervisorInputLabelText;

  private DynamicSupervisorSignOffEditTextBinding(@NonNull LinearLayout rootView,
      @NonNull EditText supervisorInput, @NonNull TextView supervisorInputErrorText,
      @NonNull TextView supervisorInputLabelText) {
    this.rootView = rootView;
    this.supervisorInput = supervisorInput;
    this.supervisorInputErrorText = supervisorInputErrorText;
    this.supervisorInputLabelText = supervisorInputLabelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicSupervisorSignOffEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicSupervisorSignOffEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.dynamic_supervisor_sign_off_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicSupervisorSignOffEditTextBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.supervisor_input;
      EditText supervisorInput = ViewBindings.findChildViewById(rootView, id);
      if (supervisorInput == null) {
        break missingId;
      }

      id = R.id.supervisor_input_error_text;
      TextView supervisorInputErrorText = ViewBindings.findChildViewById(rootView, id);
      if (supervisorInputErrorText == null) {
        break missingId;
      }

      id = R.id.supervisor_input_label_text;
      TextView supervisorInputLabelText = ViewBindings.findChildViewById(rootView, id);
      if (supervisorInputLabelText == null) {
        break missingId;
      }

      return new DynamicSupervisorSignOffEditTextBinding((LinearLayout) rootView, supervisorInput,
          supervisorInputErrorText, supervisorInputLabelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
