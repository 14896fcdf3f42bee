/*
 * Wraps the custom_job_card layout, whose root is a CardView holding two TextViews, in an
 * immutable object with typed fields. inflate builds the tree and hands it to bind, which looks up
 * tv_job_id and then tv_job_name and throws a NullPointerException naming the first one missing.
 * bind can also be called on a card inflated elsewhere.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class CustomJobCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvJobId;

  @NonNull
  public final TextView tvJobName;

  private CustomJobCardBinding(@NonNull CardView rootView, @NonNull TextView tvJobId,
      @NonNull TextView tvJobName) {
    this.rootView = rootView;
    this.tvJobId = tvJobId;
    this.tvJobName = tvJobName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomJobCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; the
   * inflater itself never attaches and uses parent only for LayoutParams.
   */
  @NonNull
  public static CustomJobCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_job_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomJobCardBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below, naming its id.
    int id;
    missingId: {
      id = R.id.tv_job_id;
      TextView tvJobId = ViewBindings.findChildViewById(rootView, id);
      if (tvJobId == null) {
        break missingId;
      }

      id = R.id.tv_job_name;
      TextView tvJobName = ViewBindings.findChildViewById(rootView, id);
      if (tvJobName == null) {
        break missingId;
      }

      // Only reached when both text views were found; the cast throws ClassCastException if the
      // root is not a CardView.
      return new CustomJobCardBinding((CardView) rootView, tvJobId, tvJobName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
