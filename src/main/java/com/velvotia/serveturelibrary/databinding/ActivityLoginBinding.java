/*
 * View binding for the activity_login layout: it inflates the layout and resolves its required
 * child views into public fields in one step. The inflate overloads hand the inflated root to
 * bind, and bind looks up every id in a fixed order before it calls the private constructor. If
 * any view is missing, no binding is created and an exception names the first id that failed. The
 * root must be a ConstraintLayout.
 */
package com.velvotia.serveturelibrary.databinding;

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

import com.velvotia.serveturelibrary.R;

/**
 * Instances exist only through inflate or bind, so every field is set from a view lookup that
 * succeeded.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root view of the layout, returned by getRoot for use as the content view or for adding to a
   * parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field below is non-null once construction returns, because bind calls the
   * constructor only after all nineteen lookups succeed.
   */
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

  @NonNull
  public final View usernamePswDecorSeparator;

  /**
   * Stores the views as given and checks nothing; bind has already checked each one.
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
    // With no parent, the layout_ attributes on the layout's root are not resolved against a
    // container when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params, then adds the
    // view itself when asked. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the last lookup tried, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each lookup that finds nothing breaks out of this labeled block. Only when every view is
    // found does the block reach the return; otherwise control falls through to the exception
    // below.
    missingId: {
      id = R.id.btn_fingerprint;
      // The lookup searches below rootView; if the view found has a different class, the
      // assignment to the declared type throws ClassCastException.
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
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // The separator is typed as plain View, so any view class with this id is accepted.
      id = R.id.username_psw_decor_separator;
      View usernamePswDecorSeparator = ViewBindings.findChildViewById(rootView, id);
      if (usernamePswDecorSeparator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnFingerprint, btnLogin,
          checkboxRememberMe, etPsw, etUsername, forgotUsername, guideVertical1, guideVertical2,
          ibPasswordVisibility, ivBack, ivLogo, testModeButton, testModeContainer, textView78,
          textviewForgotPassword, toolbar, tvToolbar, usernamePswDecorSeparator);
    }
    // Turns the failing numeric id into its resource name so the message is readable, for example
    // naming et_psw when only that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
