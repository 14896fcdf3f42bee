package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.provider.view.ProviderJobDetailsBottomButton;
import com.velvotia.staffmark.R;

/**
 * Binding for activity_decline_reason: the toolbar, the list of reasons and the bottom buttons.
 */
public final class ActivityDeclineReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listDeclineReason;

  @NonNull
  public final ProviderJobDetailsBottomButton providerJobDetailsBottomButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDeclineReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listDeclineReason,
      @NonNull ProviderJobDetailsBottomButton providerJobDetailsBottomButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listDeclineReason = listDeclineReason;
    this.providerJobDetailsBottomButton = providerJobDetailsBottomButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeclineReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeclineReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.activity_decline_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeclineReasonBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.list_decline_reason;
      RecyclerView listDeclineReason = ViewBindings.findChildViewById(rootView, id);
      if (listDeclineReason == null) {
        break missingId;
      }

      id = R.id.provider_job_details_bottom_button;
      ProviderJobDetailsBottomButton providerJobDetailsBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsBottomButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDeclineReasonBinding((ConstraintLayout) rootView, listDeclineReason,
          providerJobDetailsBottomButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
