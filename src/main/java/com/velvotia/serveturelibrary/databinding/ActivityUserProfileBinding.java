package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Binding for the activity_user_profile layout. Every public field is non-null once an instance
 * exists, because bind() throws rather than build one with a view missing. The three
 * DynamicBarrelTextBinding fields are nested bindings for included layouts, not views.
 */
public final class ActivityUserProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout containerActive;

  @NonNull
  public final DynamicBarrelTextBinding containerBackground;

  @NonNull
  public final ConstraintLayout containerHeader;

  @NonNull
  public final ConstraintLayout containerImage;

  @NonNull
  public final CardView containerLocation;

  @NonNull
  public final LinearLayout containerPhone;

  @NonNull
  public final DynamicBarrelTextBinding containerSkills;

  @NonNull
  public final DynamicBarrelTextBinding containerTravel;

  @NonNull
  public final RelativeLayout containerVetted;

  @NonNull
  public final Guideline guide50;

  @NonNull
  public final Guideline guideVertical1;

  @NonNull
  public final Guideline guideVertical2;

  @NonNull
  public final Guideline guideVerticalImage1;

  @NonNull
  public final Guideline guideVerticalImage2;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageButton ivEmail;

  @NonNull
  public final ImageButton ivPhone;

  @NonNull
  public final CircleImageView ivWorkerImage;

  @NonNull
  public final FrameLayout profileProfDynamicContainer;

  @NonNull
  public final MaterialRatingBar ratingVerify;

  @NonNull
  public final NestedScrollView svMain;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvNoReviews;

  @NonNull
  public final TextView tvOtherInfo;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvVetted;

  @NonNull
  public final TextView tvWorkerName;

  /**
   * Private so that instances only come from inflate() or bind(), which have already checked every
   * view.
   */
  private ActivityUserProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout containerActive, @NonNull DynamicBarrelTextBinding containerBackground,
      @NonNull ConstraintLayout containerHeader, @NonNull ConstraintLayout containerImage,
      @NonNull CardView containerLocation, @NonNull LinearLayout containerPhone,
      @NonNull DynamicBarrelTextBinding containerSkills,
      @NonNull DynamicBarrelTextBinding containerTravel,
      @NonNull RelativeLayout containerVetted, @NonNull Guideline guide50,
      @NonNull Guideline guideVertical1, @NonNull Guideline guideVertical2,
      @NonNull Guideline guideVerticalImage1, @NonNull Guideline guideVerticalImage2,
      @NonNull ImageView ivClose, @NonNull ImageButton ivEmail, @NonNull ImageButton ivPhone,
      @NonNull CircleImageView ivWorkerImage, @NonNull FrameLayout profileProfDynamicContainer,
      @NonNull MaterialRatingBar ratingVerify, @NonNull NestedScrollView svMain,
      @NonNull TextView tvEmail, @NonNull TextView tvLocation, @NonNull TextView tvNoReviews,
      @NonNull TextView tvOtherInfo, @NonNull TextView tvPhoneNumber, @NonNull TextView tvStatus,
      @NonNull TextView tvVetted, @NonNull TextView tvWorkerName) {
    this.rootView = rootView;
    this.containerActive = containerActive;
    this.containerBackground = containerBackground;
    this.containerHeader = containerHeader;
    this.containerImage = containerImage;
    this.containerLocation = containerLocation;
    this.containerPhone = containerPhone;
    this.containerSkills = containerSkills;
    this.containerTravel = containerTravel;
    this.containerVetted = containerVetted;
    this.guide50 = guide50;
    this.guideVertical1 = guideVertical1;
    this.guideVertical2 = guideVertical2;
    this.guideVerticalImage1 = guideVerticalImage1;
    this.guideVerticalImage2 = guideVerticalImage2;
    this.ivClose = ivClose;
    this.ivEmail = ivEmail;
    this.ivPhone = ivPhone;
    this.ivWorkerImage = ivWorkerImage;
    this.profileProfDynamicContainer = profileProfDynamicContainer;
    this.ratingVerify = ratingVerify;
    this.svMain = svMain;
    this.tvEmail = tvEmail;
    this.tvLocation = tvLocation;
    this.tvNoReviews = tvNoReviews;
    this.tvOtherInfo = tvOtherInfo;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvStatus = tvStatus;
    this.tvVetted = tvVetted;
    this.tvWorkerName = tvWorkerName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_ attributes from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach=false so that root is the layout's own root and not the parent;
    // attaching is then done by hand. Passing attachToParent=true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup. On a break, id therefore still names the view
    // that was not found. Checks run in field order and stop at the first gap, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.container_active;
      RelativeLayout containerActive = ViewBindings.findChildViewById(rootView, id);
      if (containerActive == null) {
        break missingId;
      }

      id = R.id.container_background;
      View containerBackground = ViewBindings.findChildViewById(rootView, id);
      if (containerBackground == null) {
        break missingId;
      }
      // The included layout's own bind() runs straight away and can throw for a view missing
      // inside it, before the remaining outer checks run.
      DynamicBarrelTextBinding binding_containerBackground = DynamicBarrelTextBinding.bind(containerBackground);

      id = R.id.container_header;
      ConstraintLayout containerHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.container_image;
      ConstraintLayout containerImage = ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.container_location;
      CardView containerLocation = ViewBindings.findChildViewById(rootView, id);
      if (containerLocation == null) {
        break missingId;
      }

      id = R.id.container_phone;
      LinearLayout containerPhone = ViewBindings.findChildViewById(rootView, id);
      if (containerPhone == null) {
        break missingId;
      }

      id = R.id.container_skills;
      View containerSkills = ViewBindings.findChildViewById(rootView, id);
      if (containerSkills == null) {
        break missingId;
      }
      // Same pattern as the background container. A failure inside the included layout reports
      // that layout's id, not container_skills.
      DynamicBarrelTextBinding binding_containerSkills = DynamicBarrelTextBinding.bind(containerSkills);

      id = R.id.container_travel;
      View containerTravel = ViewBindings.findChildViewById(rootView, id);
      if (containerTravel == null) {
        break missingId;
      }
      DynamicBarrelTextBinding binding_containerTravel = DynamicBarrelTextBinding.bind(containerTravel);

      id = R.id.container_vetted;
      RelativeLayout containerVetted = ViewBindings.findChildViewById(rootView, id);
      if (containerVetted == null) {
        break missingId;
      }

      id = R.id.guide_50;
      Guideline guide50 = ViewBindings.findChildViewById(rootView, id);
      if (guide50 == null) {
        break missingId;
      }

      id = R.id.guide_vertical_1;
      Guideline guideVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (guideVertical1 == null) {
        break missingId;
      }

      id = R.id.guide_vertical_2;
      Guideline guideVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (guideVertical2 == null) {
        break missingId;
      }

      id = R.id.guide_vertical_image_1;
      Guideline guideVerticalImage1 = ViewBindings.findChildViewById(rootView, id);
      if (guideVerticalImage1 == null) {
        break missingId;
      }

      id = R.id.guide_vertical_image_2;
      Guideline guideVerticalImage2 = ViewBindings.findChildViewById(rootView, id);
      if (guideVerticalImage2 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_email;
      ImageButton ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageButton ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_worker_image;
      CircleImageView ivWorkerImage = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkerImage == null) {
        break missingId;
      }

      id = R.id.profile_prof_dynamic_container;
      FrameLayout profileProfDynamicContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileProfDynamicContainer == null) {
        break missingId;
      }

      id = R.id.rating_verify;
      MaterialRatingBar ratingVerify = ViewBindings.findChildViewById(rootView, id);
      if (ratingVerify == null) {
        break missingId;
      }

      // The scroll view is the layout root itself. The child lookup only searches below rootView
      // and could never find it, so it is cast instead. The cast throws ClassCastException if
      // rootView is not a NestedScrollView. svMain ends up the same object that getRoot() returns.
      NestedScrollView svMain = (NestedScrollView) rootView;

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_no_reviews;
      TextView tvNoReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReviews == null) {
        break missingId;
      }

      id = R.id.tv_other_info;
      TextView tvOtherInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherInfo == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_vetted;
      TextView tvVetted = ViewBindings.findChildViewById(rootView, id);
      if (tvVetted == null) {
        break missingId;
      }

      id = R.id.tv_worker_name;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      // The second cast of rootView cannot fail here, because the same cast already succeeded when
      // svMain was set.
      return new ActivityUserProfileBinding((NestedScrollView) rootView, containerActive,
          binding_containerBackground, containerHeader, containerImage, containerLocation,
          containerPhone, binding_containerSkills, binding_containerTravel, containerVetted, guide50,
          guideVertical1, guideVertical2, guideVerticalImage1, guideVerticalImage2, ivClose,
          ivEmail, ivPhone, ivWorkerImage, profileProfDynamicContainer, ratingVerify, svMain,
          tvEmail, tvLocation, tvNoReviews, tvOtherInfo, tvPhoneNumber, tvStatus, tvVetted,
          tvWorkerName);
    }
    // Reached only by a break. getResourceName gives a "package:type/name" string for the id of
    // the first missing view. The NullPointerException is thrown on purpose to report it; nothing
    // here dereferences null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
