/*
 * Binds the provider receipt layout, rooted in a LinearLayout, to typed fields: text views, a
 * rating bar, a toolbar, an app bar and three custom view types for job address, details and
 * status. inflate only expands the layout and delegates to bind. bind looks up all thirteen
 * children by id in a fixed order and builds the binding only when each is found. The first
 * missing child ends the search and is reported by its resource name.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.velvotia.serveturelibrary.provider.view.ProviderJobAddressView;
import com.velvotia.serveturelibrary.provider.view.ProviderJobStatusView;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.view.JobDetailsView;

public final class ActivityProviderReceiptBinding implements ViewBinding {
  /**
   * The LinearLayout root; unlike the login-select bindings, no other field refers to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityProviderReceiptComments;

  @NonNull
  public final TextView activityProviderReceiptEarnings;

  @NonNull
  public final RatingBar activityProviderReceiptRating;

  /**
   * Typed as a custom view class, so the view under provider_job_details_address must be of that
   * class or bind fails with ClassCastException.
   */
  @NonNull
  public final ProviderJobAddressView providerJobDetailsAddress;

  @NonNull
  public final JobDetailsView providerReceiptJobDetails;

  @NonNull
  public final ProviderJobStatusView providerReceiptJobStatus;

  @NonNull
  public final TextView providerReceiptTotalTime;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Named view but holds the AppBarLayout found under id view.
   */
  @NonNull
  public final AppBarLayout view;

  /**
   * Reached only from bind, after every lookup returned non-null.
   */
  private ActivityProviderReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityProviderReceiptComments,
      @NonNull TextView activityProviderReceiptEarnings,
      @NonNull RatingBar activityProviderReceiptRating,
      @NonNull ProviderJobAddressView providerJobDetailsAddress,
      @NonNull JobDetailsView providerReceiptJobDetails,
      @NonNull ProviderJobStatusView providerReceiptJobStatus,
      @NonNull TextView providerReceiptTotalTime, @NonNull TextView textView40,
      @NonNull TextView textView42, @NonNull TextView textView43, @NonNull TextView textView44,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout view) {
    this.rootView = rootView;
    this.activityProviderReceiptComments = activityProviderReceiptComments;
    this.activityProviderReceiptEarnings = activityProviderReceiptEarnings;
    this.activityProviderReceiptRating = activityProviderReceiptRating;
    this.providerJobDetailsAddress = providerJobDetailsAddress;
    this.providerReceiptJobDetails = providerReceiptJobDetails;
    this.providerReceiptJobStatus = providerReceiptJobStatus;
    this.providerReceiptTotalTime = providerReceiptTotalTime;
    this.textView40 = textView40;
    this.textView42 = textView42;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProviderReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; when attachToParent is true, parent must be non-null for the addView
   * below.
   */
  @NonNull
  public static ActivityProviderReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_provider_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No cast happens before the lookups, so a root that is not a LinearLayout passes every lookup
   * and fails only at construction.
   */
  @NonNull
  public static ActivityProviderReceiptBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each id is set before its lookup so that, after a break, it names the missing view; the
    // thirteen lookups run in this order and stop at the first null.
    missingId: {
      id = R.id.activity_provider_receipt_comments;
      TextView activityProviderReceiptComments = ViewBindings.findChildViewById(rootView, id);
      if (activityProviderReceiptComments == null) {
        break missingId;
      }

      id = R.id.activity_provider_receipt_earnings;
      TextView activityProviderReceiptEarnings = ViewBindings.findChildViewById(rootView, id);
      if (activityProviderReceiptEarnings == null) {
        break missingId;
      }

      id = R.id.activity_provider_receipt_rating;
      RatingBar activityProviderReceiptRating = ViewBindings.findChildViewById(rootView, id);
      if (activityProviderReceiptRating == null) {
        break missingId;
      }

      id = R.id.provider_job_details_address;
      // Assigning to the custom type throws ClassCastException if a view of a different class
      // carries this id.
      ProviderJobAddressView providerJobDetailsAddress = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsAddress == null) {
        break missingId;
      }

      id = R.id.provider_receipt_job_details;
      JobDetailsView providerReceiptJobDetails = ViewBindings.findChildViewById(rootView, id);
      if (providerReceiptJobDetails == null) {
        break missingId;
      }

      id = R.id.provider_receipt_job_status;
      ProviderJobStatusView providerReceiptJobStatus = ViewBindings.findChildViewById(rootView, id);
      if (providerReceiptJobStatus == null) {
        break missingId;
      }

      id = R.id.provider_receipt_total_time;
      TextView providerReceiptTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (providerReceiptTotalTime == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last lookup; passing it means every required view exists.
      id = R.id.view;
      AppBarLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups.
      return new ActivityProviderReceiptBinding((LinearLayout) rootView,
          activityProviderReceiptComments, activityProviderReceiptEarnings,
          activityProviderReceiptRating, providerJobDetailsAddress, providerReceiptJobDetails,
          providerReceiptJobStatus, providerReceiptTotalTime, textView40, textView42, textView43,
          textView44, toolbar, view);
    }
    // Resolves the missing id to its full resource name, for example one ending in id/textView43,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
