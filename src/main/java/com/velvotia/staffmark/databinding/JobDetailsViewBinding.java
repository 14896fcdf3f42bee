/*
 * Holds typed references to the views of R.layout.job_details_view, whose root is a RelativeLayout
 * holding four images, five text fields and two LinearLayout containers. Callers can inflate the
 * layout through either inflate method, or pass an already inflated view to bind; both paths end
 * in bind. bind looks up each required child by ID and passes them all to the private constructor.
 * A binding is created only when every child is found, so its public fields are never null; the
 * first child that is not found ends the lookup with a NullPointerException naming its resource.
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

public final class JobDetailsViewBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind gets it by casting the view it receives rather than by an ID
   * lookup, so it is the same object the caller passed in.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView jobDetailsDate;

  @NonNull
  public final TextView jobDetailsDuration;

  @NonNull
  public final TextView jobDetailsLanguage;

  @NonNull
  public final TextView jobDetailsLocation;

  @NonNull
  public final LinearLayout jobDetailsLocationContainer;

  @NonNull
  public final TextView jobDetailsTime;

  @NonNull
  public final LinearLayout jobDetailsTimeContainer;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which is what keeps every
   * field non-null.
   */
  private JobDetailsViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView11,
      @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull ImageView imageView9,
      @NonNull TextView jobDetailsDate, @NonNull TextView jobDetailsDuration,
      @NonNull TextView jobDetailsLanguage, @NonNull TextView jobDetailsLocation,
      @NonNull LinearLayout jobDetailsLocationContainer, @NonNull TextView jobDetailsTime,
      @NonNull LinearLayout jobDetailsTimeContainer) {
    this.rootView = rootView;
    this.imageView11 = imageView11;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.jobDetailsDate = jobDetailsDate;
    this.jobDetailsDuration = jobDetailsDuration;
    this.jobDetailsLanguage = jobDetailsLanguage;
    this.jobDetailsLocation = jobDetailsLocation;
    this.jobDetailsLocationContainer = jobDetailsLocationContainer;
    this.jobDetailsTime = jobDetailsTime;
    this.jobDetailsTimeContainer = jobDetailsTimeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JobDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static JobDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters suited to parent without
    // attaching; attaching, when asked, is done separately by addView.
    View root = inflater.inflate(R.layout.job_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobDetailsViewBinding bind(@NonNull View rootView) {
    // After a break, id holds the ID of the last lookup tried, so it names the view that was not
    // found.
    int id;
    // Any failed lookup leaves this labeled block early, skipping the return and falling through
    // to the exception below.
    missingId: {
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

      // Lookup order decides which ID the error reports: if both job_details_date and
      // job_details_time were absent, the message would name job_details_date, since it is tried
      // first.
      id = R.id.job_details_date;
      TextView jobDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsDate == null) {
        break missingId;
      }

      id = R.id.job_details_duration;
      TextView jobDetailsDuration = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsDuration == null) {
        break missingId;
      }

      id = R.id.job_details_language;
      TextView jobDetailsLanguage = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsLanguage == null) {
        break missingId;
      }

      id = R.id.job_details_location;
      TextView jobDetailsLocation = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsLocation == null) {
        break missingId;
      }

      id = R.id.job_details_location_container;
      LinearLayout jobDetailsLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsLocationContainer == null) {
        break missingId;
      }

      id = R.id.job_details_time;
      TextView jobDetailsTime = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsTime == null) {
        break missingId;
      }

      id = R.id.job_details_time_container;
      LinearLayout jobDetailsTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsTimeContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new JobDetailsViewBinding((RelativeLayout) rootView, imageView11, imageView7,
          imageView8, imageView9, jobDetailsDate, jobDetailsDuration, jobDetailsLanguage,
          jobDetailsLocation, jobDetailsLocationContainer, jobDetailsTime, jobDetailsTimeContainer);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
