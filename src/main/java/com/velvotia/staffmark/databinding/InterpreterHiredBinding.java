/*
 * Wraps the interpreter_hired layout. inflate builds the view tree and hands its RelativeLayout
 * root to bind. bind looks up eight required child views by id and stores them with the root in
 * final fields. If any lookup finds nothing, bind throws a NullPointerException naming that id, so
 * every instance that exists holds all eight views. Callers reach the views through the public
 * fields and place getRoot() on screen.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;
import com.velvotia.staffmark.view.RequestDetailsView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class InterpreterHiredBinding implements ViewBinding {
  /**
   * Holds the root that bind received; it is private and reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView interpreterHiredArrivesIn;

  @NonNull
  public final Button interpreterHiredContact;

  @NonNull
  public final RequestDetailsView interpreterHiredDetails;

  @NonNull
  public final TextView interpreterHiredEtaCountdown;

  @NonNull
  public final TextView interpreterHiredHasArrivedText;

  @NonNull
  public final FrameLayout interpreterHiredOverlay;

  @NonNull
  public final CircleImageView interpreterHiredProfile;

  @NonNull
  public final Button interpreterHiredReviewButton;

  /**
   * Private, so bind is the only way to build an instance. It stores its arguments without checks
   * because bind has already rejected every null.
   */
  private InterpreterHiredBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView interpreterHiredArrivesIn, @NonNull Button interpreterHiredContact,
      @NonNull RequestDetailsView interpreterHiredDetails,
      @NonNull TextView interpreterHiredEtaCountdown,
      @NonNull TextView interpreterHiredHasArrivedText, @NonNull FrameLayout interpreterHiredOverlay,
      @NonNull CircleImageView interpreterHiredProfile,
      @NonNull Button interpreterHiredReviewButton) {
    this.rootView = rootView;
    this.interpreterHiredArrivesIn = interpreterHiredArrivesIn;
    this.interpreterHiredContact = interpreterHiredContact;
    this.interpreterHiredDetails = interpreterHiredDetails;
    this.interpreterHiredEtaCountdown = interpreterHiredEtaCountdown;
    this.interpreterHiredHasArrivedText = interpreterHiredHasArrivedText;
    this.interpreterHiredOverlay = interpreterHiredOverlay;
    this.interpreterHiredProfile = interpreterHiredProfile;
    this.interpreterHiredReviewButton = interpreterHiredReviewButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterpreterHiredBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build LayoutParams for, so the root's
    // XML layout_* attributes give it no LayoutParams at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InterpreterHiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent. The parent is still passed so the root gets
    // LayoutParams that suit it.
    View root = inflater.inflate(R.layout.interpreter_hired, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent throws NullPointerException here,
      // so pass true only together with a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterpreterHiredBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Lookups run in this fixed order and stop at the first miss, so only one id is reported. For
    // example, if both the contact button and the overlay are missing, id still holds
    // interpreter_hired_contact when the block is left.
    missingId: {
      id = R.id.interpreter_hired_arrives_in;
      TextView interpreterHiredArrivesIn = ViewBindings.findChildViewById(rootView, id);
      if (interpreterHiredArrivesIn == null) {
        break missingId;
      }

      id = R.id.interpreter_hired_contact;
      Button interpreterHiredContact = ViewBindings.findChildViewById(rootView, id);
      if (interpreterHiredContact == null) {
        break missingId;
      }

      id = R.id.interpreter_hired_details;
      RequestDetailsView interpreterHiredDetails = ViewBindings.findChildViewById(rootView, id);
      if (interpreterHiredDetails == null) {
        break missingId;
      }

      id = R.id.interpreter_hired_eta_countdown;
      TextView interpreterHiredEtaCountdown = ViewBindings.findChildViewById(rootView, id);
      if (interpreterHiredEtaCountdown == null) {
        break missingId;
      }

      id = R.id.interpreter_hired_has_arrived_text;
      TextView interpreterHiredHasArrivedText = ViewBindings.findChildViewById(rootView, id);
      if (interpreterHiredHasArrivedText == null) {
        break missingId;
      }

      id = R.id.interpreter_hired_overlay;
      FrameLayout interpreterHiredOverlay = ViewBindings.findChildViewById(rootView, id);
      if (interpreterHiredOverlay == null) {
        break missingId;
      }

      id = R.id.interpreter_hired_profile;
      // The result is cast to the declared type, so a view that has this id but is not a
      // CircleImageView throws ClassCastException instead of the missing-view exception.
      CircleImageView interpreterHiredProfile = ViewBindings.findChildViewById(rootView, id);
      if (interpreterHiredProfile == null) {
        break missingId;
      }

      id = R.id.interpreter_hired_review_button;
      Button interpreterHiredReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (interpreterHiredReviewButton == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all eight lookups succeed. It throws
      // ClassCastException if the root is some other class.
      return new InterpreterHiredBinding((RelativeLayout) rootView, interpreterHiredArrivesIn,
          interpreterHiredContact, interpreterHiredDetails, interpreterHiredEtaCountdown,
          interpreterHiredHasArrivedText, interpreterHiredOverlay, interpreterHiredProfile,
          interpreterHiredReviewButton);
    }
    // Reached only through a break. getResourceName turns the int id into a name of the form
    // package:id/interpreter_hired_contact for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
