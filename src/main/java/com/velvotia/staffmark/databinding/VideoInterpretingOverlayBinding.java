/*
 * Gives typed access to the video_interpreting_overlay layout, whose root is a LinearLayout
 * holding two TextViews and a Button. inflate builds the tree and calls bind, which looks up
 * textView11, textView12 and video_interpreting_button in that order. bind builds the binding only
 * when all three are present; otherwise it throws with the resource name of the first missing ID.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class VideoInterpretingOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final Button videoInterpretingButton;

  private VideoInterpretingOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull Button videoInterpretingButton) {
    this.rootView = rootView;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.videoInterpretingButton = videoInterpretingButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoInterpretingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoInterpretingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout params but left detached. It is added to parent
    // only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.video_interpreting_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoInterpretingOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup jumps past the return to the exception. For example, if
    // video_interpreting_button is absent, the message names that resource and the two TextViews
    // already found are dropped.
    missingId: {
      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.video_interpreting_button;
      Button videoInterpretingButton = ViewBindings.findChildViewById(rootView, id);
      if (videoInterpretingButton == null) {
        break missingId;
      }

      return new VideoInterpretingOverlayBinding((LinearLayout) rootView, textView11, textView12,
          videoInterpretingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
