/*
 * Binds a login screen layout, whose root is a RelativeLayout, to typed references to two buttons,
 * a header container and three text views. Callers either inflate the layout resource through one
 * of the inflate overloads or pass an already inflated view to bind. Both paths end in bind, which
 * looks up each required child by ID in a fixed order. It fails on the first one it cannot find,
 * so it never returns a partly filled binding.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

/**
 * Instances exist only through bind, and every field is final, so a binding always points at one
 * fixed set of views for its whole life.
 */
public final class ActivityAuth0LoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnAuthenticate;

  @NonNull
  public final AppCompatButton btnLogout;

  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final TextView textLoginLabel;

  @NonNull
  public final TextView textWelcome;

  @NonNull
  public final TextView textWelcomeDescription;

  /**
   * Private so that only bind can construct it, after every child view has been found; each
   * argument is stored unchanged.
   */
  private ActivityAuth0LoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnAuthenticate, @NonNull AppCompatButton btnLogout,
      @NonNull LinearLayoutCompat header, @NonNull TextView textLoginLabel,
      @NonNull TextView textWelcome, @NonNull TextView textWelcomeDescription) {
    this.rootView = rootView;
    this.btnAuthenticate = btnAuthenticate;
    this.btnLogout = btnLogout;
    this.header = header;
    this.textLoginLabel = textLoginLabel;
    this.textWelcome = textWelcome;
    this.textWelcomeDescription = textWelcomeDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuth0LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuth0LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout
    // parameters for the root; attaching happens in the addView below. When attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_auth0_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuth0LoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the ID whose
    // lookup returned null, and the exception can name that view.
    int id;
    missingId: {
      id = R.id.btn_authenticate;
      AppCompatButton btnAuthenticate = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthenticate == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      AppCompatButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.text_login_label;
      TextView textLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLoginLabel == null) {
        break missingId;
      }

      id = R.id.text_welcome;
      TextView textWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textWelcome == null) {
        break missingId;
      }

      id = R.id.text_welcome_description;
      TextView textWelcomeDescription = ViewBindings.findChildViewById(rootView, id);
      if (textWelcomeDescription == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type fails here with
      // a ClassCastException, even though all children were found.
      return new ActivityAuth0LoginBinding((RelativeLayout) rootView, btnAuthenticate, btnLogout,
          header, textLoginLabel, textWelcome, textWelcomeDescription);
    }
    // Example: if btn_logout is absent, id was last set to R.id.btn_logout, the break lands here,
    // and the message reads "Missing required view with ID: " followed by that view's full
    // resource name, of the form <package>:id/btn_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
