/*
 * Binds the user-validation layout, rooted at a RelativeLayout, to six required child views: a
 * button, an email field, a logo, a progress bar and two text views. inflate builds the view tree
 * and delegates to bind. bind looks up each child by ID and either returns a complete binding or
 * throws, naming the first ID it could not find.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class ActivityUserValidationBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; none of the public fields refers to the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDesciption;

  @NonNull
  public final TextView tvWarning;

  private ActivityUserValidationBinding(@NonNull RelativeLayout rootView, @NonNull Button btnApply,
      @NonNull EditText etEmail, @NonNull ImageView ivLogo, @NonNull ProgressBar progressBar,
      @NonNull TextView tvDesciption, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.etEmail = etEmail;
    this.ivLogo = ivLogo;
    this.progressBar = progressBar;
    this.tvDesciption = tvDesciption;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attachment happens through addView, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserValidationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id carries the last attempted ID out of the block, so the error names exactly the lookup
    // that failed. For example, a layout without progress_bar fails at that step, after btn_apply,
    // et_email and iv_logo were found.
    missingId: {
      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_desciption;
      TextView tvDesciption = ViewBindings.findChildViewById(rootView, id);
      if (tvDesciption == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The cast assumes the layout's outer view is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityUserValidationBinding((RelativeLayout) rootView, btnApply, etEmail, ivLogo,
          progressBar, tvDesciption, tvWarning);
    }
    // Builds the message from the resource name rather than the raw integer ID, so the failing
    // view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
