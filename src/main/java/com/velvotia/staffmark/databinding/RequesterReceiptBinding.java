/*
 * Binds the views of the requester_receipt layout, including a toolbar, a rating bar, a profile
 * image and the custom job-details and request-status views, to typed fields. Both inflate
 * overloads produce the view tree and pass its root to bind. bind looks up fifteen children by id
 * in field order and builds the object only when all of them exist, so no field of an instance is
 * null. The first missing id stops the search and is reported through a NullPointerException.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;
import com.velvotia.staffmark.view.JobDetailsView;
import com.velvotia.staffmark.view.request.RequestStatusView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RequesterReceiptBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which returns it typed as LinearLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final JobDetailsView jobDetailsView;

  @NonNull
  public final TextView receiptOpenIssue;

  @NonNull
  public final TextView receiptOptionalComments;

  @NonNull
  public final LinearLayout receiptOptionalCommentsContainer;

  @NonNull
  public final LinearLayout recieptOpenIssueContainer;

  @NonNull
  public final RatingBar reviewClientRating;

  @NonNull
  public final Button reviewContact;

  @NonNull
  public final CircleImageView reviewProfileImage;

  @NonNull
  public final TextView reviewProviderName;

  @NonNull
  public final RequestStatusView reviewRequestStatusView;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this. Arguments must match the field order, since several share a type; for
   * example receiptOpenIssue and receiptOptionalComments are both TextView, and swapping them
   * would still compile.
   */
  private RequesterReceiptBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameLayout2,
      @NonNull JobDetailsView jobDetailsView, @NonNull TextView receiptOpenIssue,
      @NonNull TextView receiptOptionalComments,
      @NonNull LinearLayout receiptOptionalCommentsContainer,
      @NonNull LinearLayout recieptOpenIssueContainer, @NonNull RatingBar reviewClientRating,
      @NonNull Button reviewContact, @NonNull CircleImageView reviewProfileImage,
      @NonNull TextView reviewProviderName, @NonNull RequestStatusView reviewRequestStatusView,
      @NonNull TextView textView23, @NonNull TextView textView39, @NonNull TextView textView41,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.frameLayout2 = frameLayout2;
    this.jobDetailsView = jobDetailsView;
    this.receiptOpenIssue = receiptOpenIssue;
    this.receiptOptionalComments = receiptOptionalComments;
    this.receiptOptionalCommentsContainer = receiptOptionalCommentsContainer;
    this.recieptOpenIssueContainer = recieptOpenIssueContainer;
    this.reviewClientRating = reviewClientRating;
    this.reviewContact = reviewContact;
    this.reviewProfileImage = reviewProfileImage;
    this.reviewProviderName = reviewProviderName;
    this.reviewRequestStatusView = reviewRequestStatusView;
    this.textView23 = textView23;
    this.textView39 = textView39;
    this.textView41 = textView41;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller is responsible for placing
   * getRoot into a view hierarchy.
   */
  @NonNull
  public static RequesterReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequesterReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always given to the inflater so it returns the layout root rather than the parent.
    // The parent, when present, only supplies layout params, and the attach is done below.
    View root = inflater.inflate(R.layout.requester_receipt, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of requester_receipt. Each child is searched for below
   * it, and the error path runs only if a lookup returns null.
   */
  @NonNull
  public static RequesterReceiptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      // The generic lookup casts to JobDetailsView at this assignment, so a view with this id of
      // another class fails with ClassCastException rather than being reported as missing.
      id = R.id.job_details_view;
      JobDetailsView jobDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsView == null) {
        break missingId;
      }

      id = R.id.receipt_open_issue;
      TextView receiptOpenIssue = ViewBindings.findChildViewById(rootView, id);
      if (receiptOpenIssue == null) {
        break missingId;
      }

      id = R.id.receipt_optional_comments;
      TextView receiptOptionalComments = ViewBindings.findChildViewById(rootView, id);
      if (receiptOptionalComments == null) {
        break missingId;
      }

      id = R.id.receipt_optional_comments_container;
      LinearLayout receiptOptionalCommentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptOptionalCommentsContainer == null) {
        break missingId;
      }

      // Each step sets id before its lookup. If, say, both reciept_open_issue_container and
      // toolbar are absent, only reciept_open_issue_container is reported, since the break skips
      // the rest.
      id = R.id.reciept_open_issue_container;
      LinearLayout recieptOpenIssueContainer = ViewBindings.findChildViewById(rootView, id);
      if (recieptOpenIssueContainer == null) {
        break missingId;
      }

      id = R.id.review_client_rating;
      RatingBar reviewClientRating = ViewBindings.findChildViewById(rootView, id);
      if (reviewClientRating == null) {
        break missingId;
      }

      id = R.id.review_contact;
      Button reviewContact = ViewBindings.findChildViewById(rootView, id);
      if (reviewContact == null) {
        break missingId;
      }

      id = R.id.review_profile_image;
      CircleImageView reviewProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (reviewProfileImage == null) {
        break missingId;
      }

      id = R.id.review_provider_name;
      TextView reviewProviderName = ViewBindings.findChildViewById(rootView, id);
      if (reviewProviderName == null) {
        break missingId;
      }

      id = R.id.review_request_status_view;
      RequestStatusView reviewRequestStatusView = ViewBindings.findChildViewById(rootView, id);
      if (reviewRequestStatusView == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only once every child was found, so a root that is not a LinearLayout
      // surfaces here as a ClassCastException.
      return new RequesterReceiptBinding((LinearLayout) rootView, frameLayout2, jobDetailsView,
          receiptOpenIssue, receiptOptionalComments, receiptOptionalCommentsContainer,
          recieptOpenIssueContainer, reviewClientRating, reviewContact, reviewProfileImage,
          reviewProviderName, reviewRequestStatusView, textView23, textView39, textView41,
          toolbar);
    }
    // id was set just before the failed lookup, so it names the missing view, e.g.
    // "com.velvotia.staffmark:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
