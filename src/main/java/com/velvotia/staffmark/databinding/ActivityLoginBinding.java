/*
 * Binds the views of the login layout to typed fields. A ConstraintLayout is the root, and it
 * holds 18 required views, including the two Guideline objects. inflate inflates the layout and
 * then calls bind, or a caller passes an existing root directly to bind. bind finds each view by
 * id in a fixed order, stops at the first one that is missing, and throws an exception that names
 * that id. It builds the binding only when every view is present.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

/**
 * The fields are set once by the private constructor and never reassigned, so each one keeps
 * pointing at the view found when the binding was built.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFingerprint;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkboxRememberMe;

  @NonNull
  public final EditText etPsw;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final TextView forgotUsername;

  /**
   * Guidelines are views in the hierarchy, so a layout without them fails bind just as a missing
   * button would.
   */
  @NonNull
  public final Guideline guideVertical1;

  @NonNull
  public final Guideline guideVertical2;

  @NonNull
  public final ImageButton ibPasswordVisibility;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final Button testModeButton;

  @NonNull
  public final LinearLayout testModeContainer;

  @NonNull
  public final TextView textView78;

  @NonNull
  public final TextView textviewForgotPassword;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView tvToolbar;

  /**
   * Typed as plain View, so callers get only the base View methods on it.
   */
  @NonNull
  public final View usernamePswDecorSeparator;

  /**
   * Called only from bind, after all 18 lookups are non-null. The argument order must match bind's
   * call exactly, since many arguments share a type.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFingerprint, @NonNull Button btnLogin,
      @NonNull CheckBox checkboxRememberMe, @NonNull EditText etPsw, @NonNull EditText etUsername,
      @NonNull TextView forgotUsername, @NonNull Guideline guideVertical1,
      @NonNull Guideline guideVertical2, @NonNull ImageButton ibPasswordVisibility,
      @NonNull ImageView ivBack, @NonNull ImageView ivLogo, @NonNull Button testModeButton,
      @NonNull LinearLayout testModeContainer, @NonNull TextView textView78,
      @NonNull TextView textviewForgotPassword, @NonNull FrameLayout toolbar,
      @NonNull TextView tvToolbar, @NonNull View usernamePswDecorSeparator) {
    this.rootView = rootView;
    this.btnFingerprint = btnFingerprint;
    this.btnLogin = btnLogin;
    this.checkboxRememberMe = checkboxRememberMe;
    this.etPsw = etPsw;
    this.etUsername = etUsername;
    this.forgotUsername = forgotUsername;
    this.guideVertical1 = guideVertical1;
    this.guideVertical2 = guideVertical2;
    this.ibPasswordVisibility = ibPasswordVisibility;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.testModeButton = testModeButton;
    this.testModeContainer = testModeContainer;
    this.textView78 = textView78;
    this.textviewForgotPassword = textviewForgotPassword;
    this.toolbar = toolbar;
    this.tvToolbar = tvToolbar;
    this.usernamePswDecorSeparator = usernamePswDecorSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not applied until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root that bind needs. The parent is used
    // only to build layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent with a null parent fails inside addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block and skips the return, leaving id set to the view
    // that was not found.
    missingId: {
      id = R.id.btn_fingerprint;
      ImageButton btnFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (btnFingerprint == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.checkbox_remember_me;
      CheckBox checkboxRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRememberMe == null) {
        break missingId;
      }

      id = R.id.et_psw;
      EditText etPsw = ViewBindings.findChildViewById(rootView, id);
      if (etPsw == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.forgotUsername;
      TextView forgotUsername = ViewBindings.findChildViewById(rootView, id);
      if (forgotUsername == null) {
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

      id = R.id.ib_password_visibility;
      ImageButton ibPasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (ibPasswordVisibility == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.test_mode_button;
      Button testModeButton = ViewBindings.findChildViewById(rootView, id);
      if (testModeButton == null) {
        break missingId;
      }

      id = R.id.test_mode_container;
      LinearLayout testModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (testModeContainer == null) {
        break missingId;
      }

      id = R.id.textView78;
      TextView textView78 = ViewBindings.findChildViewById(rootView, id);
      if (textView78 == null) {
        break missingId;
      }

      id = R.id.textview_forgot_password;
      TextView textviewForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textviewForgotPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The same R.id.toolbar constant is bound as a FrameLayout here. Each binding casts to the
      // type that its own layout declares under the id.
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      id = R.id.username_psw_decor_separator;
      View usernamePswDecorSeparator = ViewBindings.findChildViewById(rootView, id);
      if (usernamePswDecorSeparator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnFingerprint, btnLogin,
          checkboxRememberMe, etPsw, etUsername, forgotUsername, guideVertical1, guideVertical2,
          ibPasswordVisibility, ivBack, ivLogo, testModeButton, testModeContainer, textView78,
          textviewForgotPassword, toolbar, tvToolbar, usernamePswDecorSeparator);
    }
    // The full resource name of the last id tried, for example <package>:id/et_psw when the
    // password field is missing, turns the failure into a message that names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
