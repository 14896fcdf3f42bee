/*
 * Gives typed, final access to the views of the provider_more_menu layout. Both inflate overloads
 * inflate that layout and pass the new root to bind. bind looks up every required child under that
 * root and builds the binding only when all of them are found; otherwise it throws, naming the
 * first ID that failed. The private constructor stores the views once, and getRoot hands back the
 * same LinearLayout that bind received.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

public final class ProviderMoreMenuBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after its cast to LinearLayout; a root of any other type makes
   * that cast throw ClassCastException, so no binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and never null, because bind calls the constructor only after
   * all 13 lookups succeed, so callers need no null checks.
   */
  @NonNull
  public final Switch fingerprintSwitch;

  @NonNull
  public final TextView providerBranchSearch;

  @NonNull
  public final TextView providerInvites;

  @NonNull
  public final Switch providerMoreAcceptingSwitch;

  @NonNull
  public final TextView providerMoreCommunication;

  @NonNull
  public final TextView providerMoreEarnings;

  @NonNull
  public final LinearLayout providerMoreMenuSwitch;

  @NonNull
  public final LinearLayout providerMoreNavigationHolder;

  @NonNull
  public final TextView providerMorePaystub;

  @NonNull
  public final TextView providerMoreProfile;

  @NonNull
  public final TextView providerMoreSignOut;

  @NonNull
  public final TextView providerNotificationHistory;

  @NonNull
  public final TextView textView28;

  /**
   * Private, so every instance comes from bind and each argument has already passed its null check
   * there.
   */
  private ProviderMoreMenuBinding(@NonNull LinearLayout rootView, @NonNull Switch fingerprintSwitch,
      @NonNull TextView providerBranchSearch, @NonNull TextView providerInvites,
      @NonNull Switch providerMoreAcceptingSwitch, @NonNull TextView providerMoreCommunication,
      @NonNull TextView providerMoreEarnings, @NonNull LinearLayout providerMoreMenuSwitch,
      @NonNull LinearLayout providerMoreNavigationHolder, @NonNull TextView providerMorePaystub,
      @NonNull TextView providerMoreProfile, @NonNull TextView providerMoreSignOut,
      @NonNull TextView providerNotificationHistory, @NonNull TextView textView28) {
    this.rootView = rootView;
    this.fingerprintSwitch = fingerprintSwitch;
    this.providerBranchSearch = providerBranchSearch;
    this.providerInvites = providerInvites;
    this.providerMoreAcceptingSwitch = providerMoreAcceptingSwitch;
    this.providerMoreCommunication = providerMoreCommunication;
    this.providerMoreEarnings = providerMoreEarnings;
    this.providerMoreMenuSwitch = providerMoreMenuSwitch;
    this.providerMoreNavigationHolder = providerMoreNavigationHolder;
    this.providerMorePaystub = providerMorePaystub;
    this.providerMoreProfile = providerMoreProfile;
    this.providerMoreSignOut = providerMoreSignOut;
    this.providerNotificationHistory = providerNotificationHistory;
    this.textView28 = textView28;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root; attaching
    // is left to addView below, so attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.provider_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderMoreMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block ends in a return, so control reaches the error code after it only through
    // a break, with id still holding the ID whose lookup failed.
    missingId: {
      id = R.id.fingerprint_switch;
      // findChildViewById is generic, so the cast to Switch happens at this assignment; a view of
      // a different type at this ID throws ClassCastException instead of the missing-ID error.
      Switch fingerprintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintSwitch == null) {
        break missingId;
      }

      id = R.id.provider_branch_search;
      TextView providerBranchSearch = ViewBindings.findChildViewById(rootView, id);
      if (providerBranchSearch == null) {
        break missingId;
      }

      id = R.id.provider_invites;
      TextView providerInvites = ViewBindings.findChildViewById(rootView, id);
      if (providerInvites == null) {
        break missingId;
      }

      id = R.id.provider_more_accepting_switch;
      Switch providerMoreAcceptingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (providerMoreAcceptingSwitch == null) {
        break missingId;
      }

      id = R.id.provider_more_communication;
      TextView providerMoreCommunication = ViewBindings.findChildViewById(rootView, id);
      if (providerMoreCommunication == null) {
        break missingId;
      }

      id = R.id.provider_more_earnings;
      TextView providerMoreEarnings = ViewBindings.findChildViewById(rootView, id);
      if (providerMoreEarnings == null) {
        break missingId;
      }

      id = R.id.provider_more_menu_switch;
      LinearLayout providerMoreMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (providerMoreMenuSwitch == null) {
        break missingId;
      }

      id = R.id.provider_more_navigation_holder;
      LinearLayout providerMoreNavigationHolder = ViewBindings.findChildViewById(rootView, id);
      if (providerMoreNavigationHolder == null) {
        break missingId;
      }

      id = R.id.provider_more_paystub;
      TextView providerMorePaystub = ViewBindings.findChildViewById(rootView, id);
      if (providerMorePaystub == null) {
        break missingId;
      }

      id = R.id.provider_more_profile;
      TextView providerMoreProfile = ViewBindings.findChildViewById(rootView, id);
      if (providerMoreProfile == null) {
        break missingId;
      }

      id = R.id.provider_more_sign_out;
      TextView providerMoreSignOut = ViewBindings.findChildViewById(rootView, id);
      if (providerMoreSignOut == null) {
        break missingId;
      }

      id = R.id.provider_notification_history;
      TextView providerNotificationHistory = ViewBindings.findChildViewById(rootView, id);
      if (providerNotificationHistory == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      // Lookups run in the listed order, which is alphabetical by ID name; if provider_invites and
      // textView28 were both absent, only provider_invites would be reported.
      return new ProviderMoreMenuBinding((LinearLayout) rootView, fingerprintSwitch,
          providerBranchSearch, providerInvites, providerMoreAcceptingSwitch,
          providerMoreCommunication, providerMoreEarnings, providerMoreMenuSwitch,
          providerMoreNavigationHolder, providerMorePaystub, providerMoreProfile,
          providerMoreSignOut, providerNotificationHistory, textView28);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message reads like Missing required view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
