/*
 * Binds the views of the provider_job_details layout into one object of typed, non-null fields.
 * Either inflate method builds the view tree from that layout and hands its root to bind. bind
 * looks up each required descendant by ID in a fixed order and only then calls the private
 * constructor, so any instance it returns has every field set. If a lookup comes back null, bind
 * stops at that ID and throws a NullPointerException naming it. The root must be a RelativeLayout;
 * getRoot returns that same object.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.material.appbar.AppBarLayout;
import com.velvotia.serveturelibrary.provider.view.ProviderJobDetailsBottomButton;
import com.velvotia.serveturelibrary.provider.view.ProviderJobGeneralDataView;
import com.velvotia.serveturelibrary.provider.view.ProviderJobStatusView;
import com.velvotia.serveturelibrary.view.CountView;
import com.velvotia.staffmark.R;

public final class ProviderJobDetailsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It holds the view passed to bind, not a
   * descendant found by ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and assigned once in the constructor from a lookup that bind
   * has already checked for null, so callers can use them without null checks for the life of the
   * binding.
   */
  @NonNull
  public final Button btnPause;

  @NonNull
  public final CircleProgressView circleProgressView;

  @NonNull
  public final Button ivDirections;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final ProviderJobDetailsBottomButton providerJobDetailsBottomButton;

  @NonNull
  public final RelativeLayout providerJobDetailsBottomButtonContainer;

  @NonNull
  public final RelativeLayout providerJobDetailsContent;

  @NonNull
  public final CountView providerJobDetailsEtaCount;

  @NonNull
  public final FrameLayout providerJobDetailsEtaHolder;

  @NonNull
  public final FrameLayout providerJobDetailsProgress;

  @NonNull
  public final TextView providerJobDetailsResponseTime;

  @NonNull
  public final ScrollView providerJobDetailsScrollView;

  @NonNull
  public final ProviderJobStatusView providerJobDetailsStatus;

  @NonNull
  public final FrameLayout providerJobDetailsTimeWorkedContainer;

  @NonNull
  public final FrameLayout providerJobDetailsTimesContainer;

  @NonNull
  public final ProviderJobGeneralDataView providerJobGeneralDataView;

  @NonNull
  public final TextView providerTimeWorked;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvExpiresLabel;

  /**
   * Holds an AppBarLayout; the field takes its name from R.id.view, the ID bind looks it up by.
   */
  @NonNull
  public final AppBarLayout view;

  /**
   * Private, so instances come only from bind, which passes only views it has already found. The
   * constructor itself checks nothing and stores each argument in the field of the same name.
   */
  private ProviderJobDetailsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPause,
      @NonNull CircleProgressView circleProgressView, @NonNull Button ivDirections,
      @NonNull LinearLayout linearLayout6, @NonNull RelativeLayout mapContainer,
      @NonNull ProviderJobDetailsBottomButton providerJobDetailsBottomButton,
      @NonNull RelativeLayout providerJobDetailsBottomButtonContainer,
      @NonNull RelativeLayout providerJobDetailsContent,
      @NonNull CountView providerJobDetailsEtaCount,
      @NonNull FrameLayout providerJobDetailsEtaHolder,
      @NonNull FrameLayout providerJobDetailsProgress,
      @NonNull TextView providerJobDetailsResponseTime,
      @NonNull ScrollView providerJobDetailsScrollView,
      @NonNull ProviderJobStatusView providerJobDetailsStatus,
      @NonNull FrameLayout providerJobDetailsTimeWorkedContainer,
      @NonNull FrameLayout providerJobDetailsTimesContainer,
      @NonNull ProviderJobGeneralDataView providerJobGeneralDataView,
      @NonNull TextView providerTimeWorked, @NonNull TextView textView29, @NonNull TextView textView31,
      @NonNull Toolbar toolbar, @NonNull TextView tvExpiresLabel, @NonNull AppBarLayout view) {
    this.rootView = rootView;
    this.btnPause = btnPause;
    this.circleProgressView = circleProgressView;
    this.ivDirections = ivDirections;
    this.linearLayout6 = linearLayout6;
    this.mapContainer = mapContainer;
    this.providerJobDetailsBottomButton = providerJobDetailsBottomButton;
    this.providerJobDetailsBottomButtonContainer = providerJobDetailsBottomButtonContainer;
    this.providerJobDetailsContent = providerJobDetailsContent;
    this.providerJobDetailsEtaCount = providerJobDetailsEtaCount;
    this.providerJobDetailsEtaHolder = providerJobDetailsEtaHolder;
    this.providerJobDetailsProgress = providerJobDetailsProgress;
    this.providerJobDetailsResponseTime = providerJobDetailsResponseTime;
    this.providerJobDetailsScrollView = providerJobDetailsScrollView;
    this.providerJobDetailsStatus = providerJobDetailsStatus;
    this.providerJobDetailsTimeWorkedContainer = providerJobDetailsTimeWorkedContainer;
    this.providerJobDetailsTimesContainer = providerJobDetailsTimesContainer;
    this.providerJobGeneralDataView = providerJobGeneralDataView;
    this.providerTimeWorked = providerTimeWorked;
    this.textView29 = textView29;
    this.textView31 = textView31;
    this.toolbar = toolbar;
    this.tvExpiresLabel = tvExpiresLabel;
    this.view = view;
  }

  /**
   * Returns the RelativeLayout given to bind. The covariant return type narrows the View declared
   * by ViewBinding, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent to build LayoutParams for the root. The
   * root's layout_ attributes from the XML therefore take no effect until it is added somewhere.
   */
  @NonNull
  public static ProviderJobDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root gets LayoutParams from that parent, but always tells the
   * inflater not to attach and attaches by hand instead. That way the inflater returns the
   * layout's own root, which bind needs, rather than the parent. When attachToParent is true,
   * parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ProviderJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.provider_job_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, because every lookup searches beneath it by ID.
   * Calling bind again on the same root yields a new binding object over the same views.
   */
  @NonNull
  public static ProviderJobDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // throw below. id is reassigned before each lookup, so after a break it still holds the ID
    // that returned null. For example, if circleProgressView is absent, id was last set to
    // R.id.circleProgressView, and later IDs are never checked.
    missingId: {
      id = R.id.btn_pause;
      // The target type comes from the assignment. If a view exists under this ID but has an
      // unrelated class, this line throws a ClassCastException instead of the missing-ID error.
      Button btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.circleProgressView;
      CircleProgressView circleProgressView = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressView == null) {
        break missingId;
      }

      id = R.id.iv_directions;
      Button ivDirections = ViewBindings.findChildViewById(rootView, id);
      if (ivDirections == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.map_container;
      RelativeLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // Custom view classes are matched the same way: the layout must declare this ID with
      // ProviderJobDetailsBottomButton or a subclass of it.
      id = R.id.provider_job_details_bottom_button;
      ProviderJobDetailsBottomButton providerJobDetailsBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsBottomButton == null) {
        break missingId;
      }

      id = R.id.provider_job_details_bottom_button_container;
      RelativeLayout providerJobDetailsBottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsBottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.provider_job_details_content;
      RelativeLayout providerJobDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsContent == null) {
        break missingId;
      }

      id = R.id.provider_job_details_eta_count;
      CountView providerJobDetailsEtaCount = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsEtaCount == null) {
        break missingId;
      }

      id = R.id.provider_job_details_eta_holder;
      FrameLayout providerJobDetailsEtaHolder = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsEtaHolder == null) {
        break missingId;
      }

      id = R.id.provider_job_details_progress;
      FrameLayout providerJobDetailsProgress = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsProgress == null) {
        break missingId;
      }

      id = R.id.provider_job_details_response_time;
      TextView providerJobDetailsResponseTime = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsResponseTime == null) {
        break missingId;
      }

      id = R.id.provider_job_details_scroll_view;
      ScrollView providerJobDetailsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsScrollView == null) {
        break missingId;
      }

      // Lookups run in this fixed order. If several IDs are missing at once, only the first one in
      // the sequence appears in the message; for example, provider_job_details_scroll_view is
      // reported before toolbar.
      id = R.id.provider_job_details_status;
      ProviderJobStatusView providerJobDetailsStatus = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsStatus == null) {
        break missingId;
      }

      id = R.id.provider_job_details_time_worked_container;
      FrameLayout providerJobDetailsTimeWorkedContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsTimeWorkedContainer == null) {
        break missingId;
      }

      id = R.id.provider_job_details_times_container;
      FrameLayout providerJobDetailsTimesContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerJobDetailsTimesContainer == null) {
        break missingId;
      }

      id = R.id.provider_job_general_data_view;
      ProviderJobGeneralDataView providerJobGeneralDataView = ViewBindings.findChildViewById(rootView, id);
      if (providerJobGeneralDataView == null) {
        break missingId;
      }

      id = R.id.provider_time_worked;
      TextView providerTimeWorked = ViewBindings.findChildViewById(rootView, id);
      if (providerTimeWorked == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvExpiresLabel;
      TextView tvExpiresLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiresLabel == null) {
        break missingId;
      }

      // Last of the 23 lookups; reaching the return below means every one of them found a view.
      id = R.id.view;
      AppBarLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a RelativeLayout
      // therefore throws ClassCastException, and only when every ID was present.
      return new ProviderJobDetailsBinding((RelativeLayout) rootView, btnPause, circleProgressView,
          ivDirections, linearLayout6, mapContainer, providerJobDetailsBottomButton,
          providerJobDetailsBottomButtonContainer, providerJobDetailsContent,
          providerJobDetailsEtaCount, providerJobDetailsEtaHolder, providerJobDetailsProgress,
          providerJobDetailsResponseTime, providerJobDetailsScrollView, providerJobDetailsStatus,
          providerJobDetailsTimeWorkedContainer, providerJobDetailsTimesContainer,
          providerJobGeneralDataView, providerTimeWorked,
          textView29, textView31, toolbar, tvExpiresLabel, view);
    }
    // getResourceName returns the full "package:type/entry" form. For example, if btn_pause is
    // absent, the message ends in "com.velvotia.staffmark:id/btn_pause".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. Throwing instead of returning null means callers never get a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
