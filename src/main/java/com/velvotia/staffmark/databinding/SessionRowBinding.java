/*
 * Holds direct references to the views of the session_row layout: a RelativeLayout root with date,
 * time and language text, several images and a status icon frame. Both inflate methods build the
 * view tree from R.layout.session_row and pass it to bind. bind looks up each of the nine child
 * views by ID and either returns a binding holding all of them or throws. Callers read the public
 * final fields after creation, and nothing in the class changes them.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class SessionRowBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as RelativeLayout rather than
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView ivNotReviewed;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView sessionDate;

  @NonNull
  public final TextView sessionLanguage;

  @NonNull
  public final ImageView sessionStatusIcon;

  @NonNull
  public final TextView sessionTime;

  @NonNull
  public final FrameLayout sessionsStatusIconFrame;

  private SessionRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView4,
      @NonNull ImageView imageView6, @NonNull ImageView ivNotReviewed,
      @NonNull LinearLayout linearLayout5, @NonNull TextView sessionDate,
      @NonNull TextView sessionLanguage, @NonNull ImageView sessionStatusIcon,
      @NonNull TextView sessionTime, @NonNull FrameLayout sessionsStatusIconFrame) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.imageView6 = imageView6;
    this.ivNotReviewed = ivNotReviewed;
    this.linearLayout5 = linearLayout5;
    this.sessionDate = sessionDate;
    this.sessionLanguage = sessionLanguage;
    this.sessionStatusIcon = sessionStatusIcon;
    this.sessionTime = sessionTime;
    this.sessionsStatusIconFrame = sessionsStatusIconFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for parent but
    // leaves the adding to the step below. parent must not be null when attachToParent is true,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.session_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when one returns null the break leaves
    // id naming that view. Lookups stop at the first missing one; for example, if session_date is
    // absent, the IDs after it are never checked.
    missingId: {
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.iv_not_reviewed;
      ImageView ivNotReviewed = ViewBindings.findChildViewById(rootView, id);
      if (ivNotReviewed == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.session_date;
      TextView sessionDate = ViewBindings.findChildViewById(rootView, id);
      if (sessionDate == null) {
        break missingId;
      }

      id = R.id.session_language;
      TextView sessionLanguage = ViewBindings.findChildViewById(rootView, id);
      if (sessionLanguage == null) {
        break missingId;
      }

      id = R.id.session_status_icon;
      ImageView sessionStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (sessionStatusIcon == null) {
        break missingId;
      }

      id = R.id.session_time;
      TextView sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.sessions_status_icon_frame;
      FrameLayout sessionsStatusIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (sessionsStatusIconFrame == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The cast throws ClassCastException if the
      // view passed in is not a RelativeLayout.
      return new SessionRowBinding((RelativeLayout) rootView, imageView4, imageView6, ivNotReviewed,
          linearLayout5, sessionDate, sessionLanguage, sessionStatusIcon, sessionTime,
          sessionsStatusIconFrame);
    }
    // Turns the failing numeric ID into its full resource name, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
