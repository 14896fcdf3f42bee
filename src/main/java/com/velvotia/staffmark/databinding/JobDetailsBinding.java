/*
 * Wraps the job_details layout, whose LinearLayout root holds twenty required child views of mixed
 * types. Among them are RequestStatusView and JobDetailsView widgets, a CircleImageView and an
 * appcompat Toolbar. inflate builds the tree and hands its root to bind, which resolves each child
 * by id in a fixed order and stores it in a public final field. bind stops at the first id it
 * cannot find and throws a NullPointerException with that id's resource name, so a built instance
 * always has all twenty views.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;
import com.velvotia.staffmark.view.JobDetailsView;
import com.velvotia.staffmark.view.request.RequestStatusView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field is final and set once by the private constructor, so a binding always points at the
 * views of the one tree it was bound to. Another tree needs another bind call.
 */
public final class JobDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names mirror the layout ids exactly; frameLayout2 comes from id frameLayout2. Renaming
   * an id in the layout renames its field and breaks every caller that uses it.
   */
  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final LinearLayout jobDetailsAttributesLinear;

  @NonNull
  public final Button jobDetailsContact;

  @NonNull
  public final TextView jobDetailsInstructions;

  @NonNull
  public final FrameLayout jobDetailsMapContainer;

  @NonNull
  public final CircleImageView jobDetailsProfileImage;

  @NonNull
  public final ProgressBar jobDetailsProgress;

  @NonNull
  public final TextView jobDetailsProviderName;

  @NonNull
  public final RequestStatusView jobDetailsRequestStatusView;

  @NonNull
  public final LinearLayout jobDetailsSpecialInstructionsContainer;

  /**
   * Distinct from the field below: this LinearLayout comes from job_details_specialites_container,
   * while jobDetailsSpecialties is a TextView from job_details_specialties.
   */
  @NonNull
  public final LinearLayout jobDetailsSpecialitesContainer;

  @NonNull
  public final TextView jobDetailsSpecialties;

  @NonNull
  public final TextView jobDetailsVaccinations;

  @NonNull
  public final LinearLayout jobDetailsVaccinationsContainer;

  @NonNull
  public final JobDetailsView jobDetailsView;

  @NonNull
  public final LinearLayout lyContent;

  /**
   * textView19, textView20 and textView8 are separate fields, each tied to its own id of the same
   * name.
   */
  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root plus the twenty views in the same order bind finds them. Parameters of the same
   * type, such as the several TextViews and LinearLayouts, are positional, so two swapped
   * arguments would still compile yet land in the wrong fields.
   */
  private JobDetailsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameLayout2,
      @NonNull LinearLayout jobDetailsAttributesLinear, @NonNull Button jobDetailsContact,
      @NonNull TextView jobDetailsInstructions, @NonNull FrameLayout jobDetailsMapContainer,
      @NonNull CircleImageView jobDetailsProfileImage, @NonNull ProgressBar jobDetailsProgress,
      @NonNull TextView jobDetailsProviderName,
      @NonNull RequestStatusView jobDetailsRequestStatusView,
      @NonNull LinearLayout jobDetailsSpecialInstructionsContainer,
      @NonNull LinearLayout jobDetailsSpecialitesContainer,
      @NonNull TextView jobDetailsSpecialties, @NonNull TextView jobDetailsVaccinations,
      @NonNull LinearLayout jobDetailsVaccinationsContainer,
      @NonNull JobDetailsView jobDetailsView, @NonNull LinearLayout lyContent,
      @NonNull TextView textView19, @NonNull TextView textView20, @NonNull TextView textView8,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.frameLayout2 = frameLayout2;
    this.jobDetailsAttributesLinear = jobDetailsAttributesLinear;
    this.jobDetailsContact = jobDetailsContact;
    this.jobDetailsInstructions = jobDetailsInstructions;
    this.jobDetailsMapContainer = jobDetailsMapContainer;
    this.jobDetailsProfileImage = jobDetailsProfileImage;
    this.jobDetailsProgress = jobDetailsProgress;
    this.jobDetailsProviderName = jobDetailsProviderName;
    this.jobDetailsRequestStatusView = jobDetailsRequestStatusView;
    this.jobDetailsSpecialInstructionsContainer = jobDetailsSpecialInstructionsContainer;
    this.jobDetailsSpecialitesContainer = jobDetailsSpecialitesContainer;
    this.jobDetailsSpecialties = jobDetailsSpecialties;
    this.jobDetailsVaccinations = jobDetailsVaccinations;
    this.jobDetailsVaccinationsContainer = jobDetailsVaccinationsContainer;
    this.jobDetailsView = jobDetailsView;
    this.lyContent = lyContent;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView8 = textView8;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout object that bind received.
    return rootView;
  }

  @NonNull
  public static JobDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams suited to it. Attaching is left to
    // addView below, which keeps the return value the layout's own root.
    View root = inflater.inflate(R.layout.job_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobDetailsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // The first miss decides the message. For example, if both textView19 and toolbar are missing,
    // the block exits at textView19, and toolbar is never searched.
    missingId: {
      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.job_details_attributes_linear;
      LinearLayout jobDetailsAttributesLinear = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsAttributesLinear == null) {
        break missingId;
      }

      id = R.id.job_details_contact;
      Button jobDetailsContact = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsContact == null) {
        break missingId;
      }

      id = R.id.job_details_instructions;
      TextView jobDetailsInstructions = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsInstructions == null) {
        break missingId;
      }

      id = R.id.job_details_map_container;
      FrameLayout jobDetailsMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsMapContainer == null) {
        break missingId;
      }

      id = R.id.job_details_profile_image;
      CircleImageView jobDetailsProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsProfileImage == null) {
        break missingId;
      }

      id = R.id.job_details_progress;
      ProgressBar jobDetailsProgress = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsProgress == null) {
        break missingId;
      }

      id = R.id.job_details_provider_name;
      TextView jobDetailsProviderName = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsProviderName == null) {
        break missingId;
      }

      // As with every lookup here, the found view is cast to the declared type. A view with this
      // id but of another class throws ClassCastException, not the missing-view
      // NullPointerException.
      id = R.id.job_details_request_status_view;
      RequestStatusView jobDetailsRequestStatusView = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsRequestStatusView == null) {
        break missingId;
      }

      id = R.id.job_details_special_instructions_container;
      LinearLayout jobDetailsSpecialInstructionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsSpecialInstructionsContainer == null) {
        break missingId;
      }

      id = R.id.job_details_specialites_container;
      LinearLayout jobDetailsSpecialitesContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsSpecialitesContainer == null) {
        break missingId;
      }

      id = R.id.job_details_specialties;
      TextView jobDetailsSpecialties = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsSpecialties == null) {
        break missingId;
      }

      id = R.id.job_details_vaccinations;
      TextView jobDetailsVaccinations = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsVaccinations == null) {
        break missingId;
      }

      id = R.id.job_details_vaccinations_container;
      LinearLayout jobDetailsVaccinationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsVaccinationsContainer == null) {
        break missingId;
      }

      id = R.id.job_details_view;
      JobDetailsView jobDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (jobDetailsView == null) {
        break missingId;
      }

      id = R.id.lyContent;
      LinearLayout lyContent = ViewBindings.findChildViewById(rootView, id);
      if (lyContent == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The view must be an androidx.appcompat.widget.Toolbar. A platform android.widget.Toolbar
      // with this id would fail the cast described above.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The root is then cast to LinearLayout, and
      // any other root class throws ClassCastException.
      return new JobDetailsBinding((LinearLayout) rootView, frameLayout2, jobDetailsAttributesLinear,
          jobDetailsContact, jobDetailsInstructions, jobDetailsMapContainer,
          jobDetailsProfileImage, jobDetailsProgress, jobDetailsProviderName,
          jobDetailsRequestStatusView, jobDetailsSpecialInstructionsContainer,
          jobDetailsSpecialitesContainer, jobDetailsSpecialties, jobDetailsVaccinations,
          jobDetailsVaccinationsContainer, jobDetailsView, lyContent, textView19, textView20,
          textView8, toolbar);
    }
    // Example: if lyContent is the first id not found, id holds lyContent. The thrown message then
    // reads "Missing required view with ID: " followed by a name of the form package:id/lyContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
