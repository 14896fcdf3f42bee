/*
 * Binds the views of the provider_review_activity layout to typed final fields, so callers reach
 * them without lookups by id. Either inflate overload creates the layout and hands its root to
 * bind. bind can also be called on a root that already exists; it resolves eleven child ids in a
 * fixed order and fails on the first one that is absent. The resulting object holds view
 * references only, keeps no other state and adds no behaviour to the views.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.velvotia.serveturelibrary.provider.view.ProviderJobGeneralDataView;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.view.OpenIssueView;

public final class ProviderReviewActivityBinding implements ViewBinding {
  /**
   * Root passed to bind, kept private and reachable only through getRoot, which returns it already
   * typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelCheckout;

  @NonNull
  public final ProviderJobGeneralDataView providerJobGeneralDataView;

  @NonNull
  public final ScrollView providerReviewActivityScrollView;

  @NonNull
  public final TextView providerReviewActivityTotalTimeTv;

  @NonNull
  public final Button providerReviewEndButton;

  @NonNull
  public final OpenIssueView providerReviewOpenIssue;

  @NonNull
  public final EditText providerReviewTotalTime;

  @NonNull
  public final TextView textView63;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final Toolbar toolbar;

  /**
   * AppBarLayout bound from R.id.view; the field takes the id's name, not its type's.
   */
  @NonNull
  public final AppBarLayout view;

  private ProviderReviewActivityBinding(@NonNull LinearLayout rootView, @NonNull Button cancelCheckout,
      @NonNull ProviderJobGeneralDataView providerJobGeneralDataView,
      @NonNull ScrollView providerReviewActivityScrollView,
      @NonNull TextView providerReviewActivityTotalTimeTv, @NonNull Button providerReviewEndButton,
      @NonNull OpenIssueView providerReviewOpenIssue, @NonNull EditText providerReviewTotalTime,
      @NonNull TextView textView63, @NonNull TextView timeLeft, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout view) {
    this.rootView = rootView;
    this.cancelCheckout = cancelCheckout;
    this.providerJobGeneralDataView = providerJobGeneralDataView;
    this.providerReviewActivityScrollView = providerReviewActivityScrollView;
    this.providerReviewActivityTotalTimeTv = providerReviewActivityTotalTimeTv;
    this.providerReviewEndButton = providerReviewEndButton;
    this.providerReviewOpenIssue = providerReviewOpenIssue;
    this.providerReviewTotalTime = providerReviewTotalTime;
    this.textView63 = textView63;
    this.timeLeft = timeLeft;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root's layout_ attributes are not applied and the
   * view is attached nowhere.
   */
  @NonNull
  public static ProviderReviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderReviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is requested, because inflate with attach
    // true returns the parent instead of the layout root, and bind needs the root. The parent is
    // still passed so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.provider_review_activity, parent, false);
    // Attaching is done by hand here; a caller passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, not only one from inflate, but rootView itself
   * must be a LinearLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ProviderReviewActivityBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.cancel_checkout;
      // Each lookup is scoped to rootView, so an id such as R.id.toolbar that other layouts also
      // use matches only within this tree.
      Button cancelCheckout = ViewBindings.findChildViewById(rootView, id);
      if (cancelCheckout == null) {
        break missingId;
      }

      id = R.id.provider_job_general_data_view;
      ProviderJobGeneralDataView providerJobGeneralDataView = ViewBindings.findChildViewById(rootView, id);
      if (providerJobGeneralDataView == null) {
        break missingId;
      }

      id = R.id.provider_review_activity_scroll_view;
      ScrollView providerReviewActivityScrollView = ViewBindings.findChildViewById(rootView, id);
      if (providerReviewActivityScrollView == null) {
        break missingId;
      }

      id = R.id.provider_review_activity_total_time_tv;
      TextView providerReviewActivityTotalTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (providerReviewActivityTotalTimeTv == null) {
        break missingId;
      }

      id = R.id.provider_review_end_button;
      Button providerReviewEndButton = ViewBindings.findChildViewById(rootView, id);
      if (providerReviewEndButton == null) {
        break missingId;
      }

      id = R.id.provider_review_open_issue;
      OpenIssueView providerReviewOpenIssue = ViewBindings.findChildViewById(rootView, id);
      if (providerReviewOpenIssue == null) {
        break missingId;
      }

      id = R.id.provider_review_total_time;
      EditText providerReviewTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (providerReviewTotalTime == null) {
        break missingId;
      }

      id = R.id.textView63;
      TextView textView63 = ViewBindings.findChildViewById(rootView, id);
      if (textView63 == null) {
        break missingId;
      }

      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      AppBarLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new ProviderReviewActivityBinding((LinearLayout) rootView, cancelCheckout,
          providerJobGeneralDataView, providerReviewActivityScrollView,
          providerReviewActivityTotalTimeTv, providerReviewEndButton, providerReviewOpenIssue,
          providerReviewTotalTime, textView63, timeLeft, toolbar, view);
    }
    // Turns the numeric id into a resource name of the form package:id/entry, so the message names
    // the view rather than a number. For example, if both toolbar and view are missing, the
    // toolbar check runs first and the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; it either returns a complete binding or throws, so callers that
    // want to recover must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
