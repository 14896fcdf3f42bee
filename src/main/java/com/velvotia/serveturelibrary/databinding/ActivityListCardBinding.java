package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for activity_list_card, the card list screen. The cards fragment goes into
 * fragmentHolder by id, so that container is in the layout but not bound here.
 */
public final class ActivityListCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCheckIfTokenized;

  @NonNull
  public final Button buttonPaymentMethod;

  @NonNull
  public final Button buttonTokenList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvUserInfo;

  private ActivityListCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCheckIfTokenized, @NonNull Button buttonPaymentMethod,
      @NonNull Button buttonTokenList, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.buttonCheckIfTokenized = buttonCheckIfTokenized;
    this.buttonPaymentMethod = buttonPaymentMethod;
    this.buttonTokenList = buttonTokenList;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.activity_list_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.button_check_if_tokenized;
      Button buttonCheckIfTokenized = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckIfTokenized == null) {
        break missingId;
      }

      id = R.id.button_payment_method;
      Button buttonPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (buttonPaymentMethod == null) {
        break missingId;
      }

      id = R.id.button_token_list;
      Button buttonTokenList = ViewBindings.findChildViewById(rootView, id);
      if (buttonTokenList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_user_info;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      return new ActivityListCardBinding((ConstraintLayout) rootView, buttonCheckIfTokenized,
          buttonPaymentMethod, buttonTokenList, progressBar, toolbar, tvUserInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
