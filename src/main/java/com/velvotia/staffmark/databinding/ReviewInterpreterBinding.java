/*
 * Binds the views of the review_interpreter layout to typed fields, among them an editable
 * comments field, a rating bar, an open-issue view and a submit button. The inflate overloads
 * build the view tree and hand its root to bind. bind resolves thirteen children by id in field
 * order and calls the private constructor only when none is null, so every field of an instance is
 * set. The first missing id ends the lookups and is reported through a NullPointerException.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.velvotia.staffmark.view.OpenIssueView;
import com.velvotia.staffmark.view.request.RequestStatusView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ReviewInterpreterBinding implements ViewBinding {
  /**
   * Private and exposed only via getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final JobDetailsView jobDetailsView;

  @NonNull
  public final RatingBar reviewClientRating;

  @NonNull
  public final Button reviewContact;

  @NonNull
  public final OpenIssueView reviewOpenIssueView;

  @NonNull
  public final EditText reviewOptionalComments;

  @NonNull
  public final CircleImageView reviewProfileImage;

  @NonNull
  public final TextView reviewProviderName;

  @NonNull
  public final RequestStatusView reviewRequestStatusView;

  @NonNull
  public final Button reviewSubmitButton;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reachable only through bind. Arguments follow field order; reviewContact and
   * reviewSubmitButton are both Button, so a swap would compile unnoticed.
   */
  private ReviewInterpreterBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameLayout2, @NonNull JobDetailsView jobDetailsView,
      @NonNull RatingBar reviewClientRating, @NonNull Button reviewContact,
      @NonNull OpenIssueView reviewOpenIssueView, @NonNull EditText reviewOptionalComments,
      @NonNull CircleImageView reviewProfileImage, @NonNull TextView reviewProviderName,
      @NonNull RequestStatusView reviewRequestStatusView, @NonNull Button reviewSubmitButton,
      @NonNull TextView textView23, @NonNull TextView textView24, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.frameLayout2 = frameLayout2;
    this.jobDetailsView = jobDetailsView;
    this.reviewClientRating = reviewClientRating;
    this.reviewContact = reviewContact;
    this.reviewOpenIssueView = reviewOpenIssueView;
    this.reviewOptionalComments = reviewOptionalComments;
    this.reviewProfileImage = reviewProfileImage;
    this.reviewProviderName = reviewProviderName;
    this.reviewRequestStatusView = reviewRequestStatusView;
    this.reviewSubmitButton = reviewSubmitButton;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach; the caller must add getRoot to a view tree itself.
   */
  @NonNull
  public static ReviewInterpreterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewInterpreterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root. Any parent only
    // contributes layout params, and attaching is done manually below.
    View root = inflater.inflate(R.layout.review_interpreter, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the review_interpreter root, a LinearLayout. The children are searched for
   * below it in a fixed order.
   */
  @NonNull
  public static ReviewInterpreterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.job_details_view;
      JobDetailsView jobDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsView == null) {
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

      // The result is cast to OpenIssueView at this assignment, and the next lookup casts to
      // EditText. A view of another type under either id throws ClassCastException rather than
      // counting as missing.
      id = R.id.review_open_issue_view;
      OpenIssueView reviewOpenIssueView = ViewBindings.findChildViewById(rootView, id);
      if (reviewOpenIssueView == null) {
        break missingId;
      }

      id = R.id.review_optional_comments;
      EditText reviewOptionalComments = ViewBindings.findChildViewById(rootView, id);
      if (reviewOptionalComments == null) {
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

      id = R.id.review_submit_button;
      Button reviewSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewSubmitButton == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens only after all thirteen lookups succeed, so a non-LinearLayout root
      // fails here with ClassCastException.
      return new ReviewInterpreterBinding((LinearLayout) rootView, frameLayout2, jobDetailsView,
          reviewClientRating, reviewContact, reviewOpenIssueView, reviewOptionalComments,
          reviewProfileImage, reviewProviderName, reviewRequestStatusView, reviewSubmitButton,
          textView23, textView24, toolbar);
    }
    // Reports the full resource name, e.g. "com.velvotia.staffmark:id/review_submit_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind on every returning
    // path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
