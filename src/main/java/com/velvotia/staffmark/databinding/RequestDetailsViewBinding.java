/*
 * Binds the request_details_view layout, a RelativeLayout root with five ImageViews, five
 * TextViews and a LinearLayout, to typed fields. inflate creates the tree without attaching it,
 * optionally adds it to a given parent, and passes the root to bind. bind looks up all eleven ids
 * under that root in a fixed order. It stops at the first one not found and throws with that id's
 * resource name; when all are present, it returns a binding whose fields are non-null. Instances
 * hold references only and add no behaviour.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class RequestDetailsViewBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView requestDetailsDate;

  @NonNull
  public final TextView requestDetailsDuration;

  @NonNull
  public final TextView requestDetailsLanguage;

  @NonNull
  public final TextView requestDetailsLocation;

  @NonNull
  public final TextView requestDetailsTime;

  /**
   * Container found by R.id.request_details_time_container, separate from the requestDetailsTime
   * TextView.
   */
  @NonNull
  public final LinearLayout requestDetailsTimeContainer;

  /**
   * Private; only bind constructs it, after checking each view for null.
   */
  private RequestDetailsViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView10,
      @NonNull ImageView imageView11, @NonNull ImageView imageView7, @NonNull ImageView imageView8,
      @NonNull ImageView imageView9, @NonNull TextView requestDetailsDate,
      @NonNull TextView requestDetailsDuration, @NonNull TextView requestDetailsLanguage,
      @NonNull TextView requestDetailsLocation, @NonNull TextView requestDetailsTime,
      @NonNull LinearLayout requestDetailsTimeContainer) {
    this.rootView = rootView;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.requestDetailsDate = requestDetailsDate;
    this.requestDetailsDuration = requestDetailsDuration;
    this.requestDetailsLanguage = requestDetailsLanguage;
    this.requestDetailsLocation = requestDetailsLocation;
    this.requestDetailsTime = requestDetailsTime;
    this.requestDetailsTimeContainer = requestDetailsTimeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the layout root, which bind casts; passing the parent
    // still gives the root layout params suited to it.
    View root = inflater.inflate(R.layout.request_details_view, parent, false);
    // A caller asking to attach must pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout containing all eleven ids; it need not come from inflate,
   * and each call returns a new binding.
   */
  @NonNull
  public static RequestDetailsViewBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      // ImageViews are checked in the order imageView10, imageView11, imageView7, imageView8,
      // imageView9, so a tree missing both imageView7 and imageView10 reports imageView10.
      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      // TextView lookups follow the ImageViews, so a missing request_details_date is reported only
      // once all five ImageViews have been found.
      id = R.id.request_details_date;
      TextView requestDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailsDate == null) {
        break missingId;
      }

      id = R.id.request_details_duration;
      TextView requestDetailsDuration = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailsDuration == null) {
        break missingId;
      }

      id = R.id.request_details_language;
      TextView requestDetailsLanguage = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailsLanguage == null) {
        break missingId;
      }

      id = R.id.request_details_location;
      TextView requestDetailsLocation = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailsLocation == null) {
        break missingId;
      }

      id = R.id.request_details_time;
      TextView requestDetailsTime = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailsTime == null) {
        break missingId;
      }

      // Last check, so this container is reported missing only when every other view is present.
      id = R.id.request_details_time_container;
      LinearLayout requestDetailsTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailsTimeContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups pass, so a root of another type fails
      // here with ClassCastException, not with the missing-view error.
      return new RequestDetailsViewBinding((RelativeLayout) rootView, imageView10, imageView11,
          imageView7, imageView8, imageView9, requestDetailsDate, requestDetailsDuration,
          requestDetailsLanguage, requestDetailsLocation, requestDetailsTime,
          requestDetailsTimeContainer);
    }
    // The resource name, of the form package:id/entry, makes the message identify the view; bind
    // never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
