/*
 * Wraps the views of the awaiting_interp_overlay layout so callers reach them through typed fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands it to bind,
 * which resolves six child views by id, casts the root to RelativeLayout and passes everything to
 * the private constructor. Callers that already hold the tree call bind directly. Every field is
 * final and set once, so an instance describes exactly the views found at bind time and must be
 * rebuilt if the tree is replaced.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;
import com.velvotia.staffmark.view.RequestDetailsView;

public final class AwaitingInterpOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView expirationTime;

  @NonNull
  public final RequestDetailsView interpreterHiredDetails;

  @NonNull
  public final LinearLayout possibleContainer;

  @NonNull
  public final TextView possibleInterps;

  @NonNull
  public final RelativeLayout rlCtrContainer;

  @NonNull
  public final TextView textView15;

  private AwaitingInterpOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView expirationTime, @NonNull RequestDetailsView interpreterHiredDetails,
      @NonNull LinearLayout possibleContainer, @NonNull TextView possibleInterps,
      @NonNull RelativeLayout rlCtrContainer, @NonNull TextView textView15) {
    this.rootView = rootView;
    this.expirationTime = expirationTime;
    this.interpreterHiredDetails = interpreterHiredDetails;
    this.possibleContainer = possibleContainer;
    this.possibleInterps = possibleInterps;
    this.rlCtrContainer = rlCtrContainer;
    this.textView15 = textView15;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwaitingInterpOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, so its layout_
    // attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AwaitingInterpOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // always left to the explicit addView below, so attachToParent true with a null parent fails
    // there with a NullPointerException.
    View root = inflater.inflate(R.layout.awaiting_interp_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwaitingInterpOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first absent view
    // in this order; with both expiration_time and textView15 missing, only expiration_time is
    // reported.
    missingId: {
      id = R.id.expiration_time;
      TextView expirationTime = ViewBindings.findChildViewById(rootView, id);
      if (expirationTime == null) {
        break missingId;
      }

      id = R.id.interpreter_hired_details;
      RequestDetailsView interpreterHiredDetails = ViewBindings.findChildViewById(rootView, id);
      if (interpreterHiredDetails == null) {
        break missingId;
      }

      id = R.id.possible_container;
      LinearLayout possibleContainer = ViewBindings.findChildViewById(rootView, id);
      if (possibleContainer == null) {
        break missingId;
      }

      id = R.id.possible_interps;
      TextView possibleInterps = ViewBindings.findChildViewById(rootView, id);
      if (possibleInterps == null) {
        break missingId;
      }

      id = R.id.rl_ctr_container;
      RelativeLayout rlCtrContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlCtrContainer == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException only here, after all six children were found.
      return new AwaitingInterpOverlayBinding((RelativeLayout) rootView, expirationTime,
          interpreterHiredDetails, possibleContainer, possibleInterps, rlCtrContainer, textView15);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
