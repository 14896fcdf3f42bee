/*
 * Binds the requester communication layout, rooted in a LinearLayout, to a save button, a title
 * text, a spinner and a toolbar. inflate expands the layout and delegates to bind. bind finds the
 * four children by id in that order and builds the binding only if all of them exist; otherwise it
 * throws with the first missing resource name.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class ActivityRequesterCommunicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button communicationsSave;

  @NonNull
  public final TextView silenceNotificationsTitle;

  @NonNull
  public final Spinner silenceSpinner;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only path, and it calls this only after all four lookups succeed.
   */
  private ActivityRequesterCommunicationBinding(@NonNull LinearLayout rootView,
      @NonNull Button communicationsSave, @NonNull TextView silenceNotificationsTitle,
      @NonNull Spinner silenceSpinner, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.communicationsSave = communicationsSave;
    this.silenceNotificationsTitle = silenceNotificationsTitle;
    this.silenceSpinner = silenceSpinner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequesterCommunicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequesterCommunicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only supplies layout params, and attachment follows
    // through addView.
    View root = inflater.inflate(R.layout.activity_requester_communication, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout only at construction, after the lookups.
   */
  @NonNull
  public static ActivityRequesterCommunicationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the missing view's id.
      id = R.id.communications_save;
      Button communicationsSave = ViewBindings.findChildViewById(rootView, id);
      if (communicationsSave == null) {
        break missingId;
      }

      id = R.id.silence_notifications_title;
      TextView silenceNotificationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (silenceNotificationsTitle == null) {
        break missingId;
      }

      id = R.id.silence_spinner;
      Spinner silenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (silenceSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when communications_save, silence_notifications_title, silence_spinner and
      // toolbar were all found.
      return new ActivityRequesterCommunicationBinding((LinearLayout) rootView, communicationsSave,
          silenceNotificationsTitle, silenceSpinner, toolbar);
    }
    // Resolves the id to its resource name, for example one ending in id/silence_spinner, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
