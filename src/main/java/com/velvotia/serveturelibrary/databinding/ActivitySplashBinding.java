package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for activity_splash: the fallback image and the view that plays the splash video.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView animImage;

  @NonNull
  public final VideoView splashVideoView;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView animImage,
      @NonNull VideoView splashVideoView) {
    this.rootView = rootView;
    this.animImage = animImage;
    this.splashVideoView = splashVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.anim_image;
      ImageView animImage = ViewBindings.findChildViewById(rootView, id);
      if (animImage == null) {
        break missingId;
      }

      id = R.id.splash_video_view;
      VideoView splashVideoView = ViewBindings.findChildViewById(rootView, id);
      if (splashVideoView == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, animImage, splashVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
