/*
 * Binds the verify-details layout, rooted at a ScrollView, to its required children. These are two
 * buttons, header, rating and time containers, a profile image, a rating bar, several text views,
 * and seven included cells, each wrapped in a CustomVerifyDetailCellBinding. inflate inflates the
 * layout without attaching it and hands the root to bind. bind checks every ID in order, wraps
 * each cell as soon as it is found, and builds the binding only after all checks pass. Any absent
 * ID ends in a NullPointerException carrying that ID's resource name.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityVerifyDetailsBinding implements ViewBinding {
  /**
   * ScrollView root, private and reachable only through getRoot; no public field duplicates it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnVerify;

  /**
   * The seven cell fields share one binding type, so each cell exposes inner fields with the same
   * names. Which cell is which depends only on the container ID it was found under.
   */
  @NonNull
  public final CustomVerifyDetailCellBinding containerBreak;

  @NonNull
  public final CustomVerifyDetailCellBinding containerCheckIn;

  @NonNull
  public final CustomVerifyDetailCellBinding containerCheckOut;

  @NonNull
  public final RelativeLayout containerHeader;

  @NonNull
  public final RelativeLayout containerRating;

  @NonNull
  public final CustomVerifyDetailCellBinding containerShiftId;

  @NonNull
  public final CustomVerifyDetailCellBinding containerSkills;

  @NonNull
  public final CustomVerifyDetailCellBinding containerStatus;

  @NonNull
  public final RelativeLayout containerTime;

  @NonNull
  public final CustomVerifyDetailCellBinding containerTimeWorked;

  @NonNull
  public final CircleImageView ivProfile;

  /**
   * A platform RatingBar here, whereas the profile binding's field of the same name is a
   * MaterialRatingBar, so code cannot treat the two fields as one type.
   */
  @NonNull
  public final RatingBar ratingVerify;

  @NonNull
  public final TextView tvSchedule;

  @NonNull
  public final TextView tvScheduleTitle;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartDateTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, after every reference has been found, so none of the twenty
   * arguments is null.
   */
  private ActivityVerifyDetailsBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnVerify, @NonNull CustomVerifyDetailCellBinding containerBreak,
      @NonNull CustomVerifyDetailCellBinding containerCheckIn,
      @NonNull CustomVerifyDetailCellBinding containerCheckOut,
      @NonNull RelativeLayout containerHeader, @NonNull RelativeLayout containerRating,
      @NonNull CustomVerifyDetailCellBinding containerShiftId,
      @NonNull CustomVerifyDetailCellBinding containerSkills,
      @NonNull CustomVerifyDetailCellBinding containerStatus,
      @NonNull RelativeLayout containerTime,
      @NonNull CustomVerifyDetailCellBinding containerTimeWorked,
      @NonNull CircleImageView ivProfile, @NonNull RatingBar ratingVerify,
      @NonNull TextView tvSchedule, @NonNull TextView tvScheduleTitle,
      @NonNull TextView tvStartDate, @NonNull TextView tvStartDateTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnVerify = btnVerify;
    this.containerBreak = containerBreak;
    this.containerCheckIn = containerCheckIn;
    this.containerCheckOut = containerCheckOut;
    this.containerHeader = containerHeader;
    this.containerRating = containerRating;
    this.containerShiftId = containerShiftId;
    this.containerSkills = containerSkills;
    this.containerStatus = containerStatus;
    this.containerTime = containerTime;
    this.containerTimeWorked = containerTimeWorked;
    this.ivProfile = ivProfile;
    this.ratingVerify = ratingVerify;
    this.tvSchedule = tvSchedule;
    this.tvScheduleTitle = tvScheduleTitle;
    this.tvStartDate = tvStartDate;
    this.tvStartDateTitle = tvStartDateTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes that depend on a parent container are not applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. This keeps root pointing at the layout's own
    // ScrollView, which bind casts, and leaves attachment to addView below.
    View root = inflater.inflate(R.layout.activity_verify_details, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // One labeled block covers all nineteen lookups. The first null breaks out with id still set
    // to the failing ID, and later IDs are not checked.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.container_break;
      // Each cell is fetched as a plain View because only its wrapper binding is kept. The wrapper
      // is built right after the null check, before the next ID is looked up.
      View containerBreak = ViewBindings.findChildViewById(rootView, id);
      if (containerBreak == null) {
        break missingId;
      }
      CustomVerifyDetailCellBinding binding_containerBreak = CustomVerifyDetailCellBinding.bind(containerBreak);

      id = R.id.container_check_in;
      View containerCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (containerCheckIn == null) {
        break missingId;
      }
      CustomVerifyDetailCellBinding binding_containerCheckIn = CustomVerifyDetailCellBinding.bind(containerCheckIn);

      id = R.id.container_check_out;
      View containerCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (containerCheckOut == null) {
        break missingId;
      }
      CustomVerifyDetailCellBinding binding_containerCheckOut = CustomVerifyDetailCellBinding.bind(containerCheckOut);

      id = R.id.container_header;
      RelativeLayout containerHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.container_rating;
      RelativeLayout containerRating = ViewBindings.findChildViewById(rootView, id);
      if (containerRating == null) {
        break missingId;
      }

      id = R.id.container_shift_id;
      View containerShiftId = ViewBindings.findChildViewById(rootView, id);
      if (containerShiftId == null) {
        break missingId;
      }
      CustomVerifyDetailCellBinding binding_containerShiftId = CustomVerifyDetailCellBinding.bind(containerShiftId);

      id = R.id.container_skills;
      View containerSkills = ViewBindings.findChildViewById(rootView, id);
      if (containerSkills == null) {
        break missingId;
      }
      CustomVerifyDetailCellBinding binding_containerSkills = CustomVerifyDetailCellBinding.bind(containerSkills);

      id = R.id.container_status;
      View containerStatus = ViewBindings.findChildViewById(rootView, id);
      if (containerStatus == null) {
        break missingId;
      }
      CustomVerifyDetailCellBinding binding_containerStatus = CustomVerifyDetailCellBinding.bind(containerStatus);

      id = R.id.container_time;
      RelativeLayout containerTime = ViewBindings.findChildViewById(rootView, id);
      if (containerTime == null) {
        break missingId;
      }

      id = R.id.container_time_worked;
      View containerTimeWorked = ViewBindings.findChildViewById(rootView, id);
      if (containerTimeWorked == null) {
        break missingId;
      }
      CustomVerifyDetailCellBinding binding_containerTimeWorked = CustomVerifyDetailCellBinding.bind(containerTimeWorked);

      id = R.id.iv_profile;
      CircleImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.rating_verify;
      RatingBar ratingVerify = ViewBindings.findChildViewById(rootView, id);
      if (ratingVerify == null) {
        break missingId;
      }

      id = R.id.tv_schedule;
      TextView tvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedule == null) {
        break missingId;
      }

      id = R.id.tv_schedule_title;
      TextView tvScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_start_date_title;
      TextView tvStartDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDateTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Cells are passed as their wrapper bindings, and
      // the root is cast to ScrollView, which throws ClassCastException if the layout root is a
      // different type.
      return new ActivityVerifyDetailsBinding((ScrollView) rootView, btnCancel, btnVerify,
          binding_containerBreak, binding_containerCheckIn, binding_containerCheckOut,
          containerHeader, containerRating, binding_containerShiftId, binding_containerSkills,
          binding_containerStatus, containerTime, binding_containerTimeWorked, ivProfile,
          ratingVerify, tvSchedule, tvScheduleTitle, tvStartDate, tvStartDateTitle, tvTitle);
    }
    // For example, if every view through container_rating exists but container_shift_id does not,
    // id holds R.id.container_shift_id here. The message reports that name even if later IDs such
    // as tv_title are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning a partial binding means any instance that exists has every
    // field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
