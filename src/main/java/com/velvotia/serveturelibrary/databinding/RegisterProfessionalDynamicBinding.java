/*
 * View binding for the register_professional_dynamic layout, giving typed access to its root and
 * the views the registration screen needs. Both inflate overloads end in bind, which looks up each
 * required child by ID in a fixed order. It builds the binding only when every child is found, and
 * otherwise throws naming the first missing ID. The root view must be a LinearLayout, because bind
 * casts it unchecked.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Instances come only from bind, because the constructor is private, so a binding always holds all
 * six child views besides the root.
 */
public final class RegisterProfessionalDynamicBinding implements ViewBinding {
  /**
   * Returned by getRoot, so it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button registerNextStep;

  @NonNull
  public final ScrollView registerProfessionalContent;

  @NonNull
  public final LinearLayout registerProfessionalDynamicFragmentParent;

  @NonNull
  public final TextView textView69;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTc;

  private RegisterProfessionalDynamicBinding(@NonNull LinearLayout rootView,
      @NonNull Button registerNextStep, @NonNull ScrollView registerProfessionalContent,
      @NonNull LinearLayout registerProfessionalDynamicFragmentParent,
      @NonNull TextView textView69, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvTc) {
    this.rootView = rootView;
    this.registerNextStep = registerNextStep;
    this.registerProfessionalContent = registerProfessionalContent;
    this.registerProfessionalDynamicFragmentParent = registerProfessionalDynamicFragmentParent;
    this.textView69 = textView69;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTc = tvTc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterProfessionalDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root element's layout params are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterProfessionalDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by hand below, so that bind receives the layout's
    // own root rather than the parent, while a given parent still supplies the layout params. A
    // caller passing attachToParent as true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.register_professional_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterProfessionalDynamicBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id pointing at the first
    // missing view and the code after the block can name it. Views are checked in the order
    // written, and only the first failure is reported.
    missingId: {
      id = R.id.register_next_step;
      Button registerNextStep = ViewBindings.findChildViewById(rootView, id);
      if (registerNextStep == null) {
        break missingId;
      }

      id = R.id.register_professional_content;
      ScrollView registerProfessionalContent = ViewBindings.findChildViewById(rootView, id);
      if (registerProfessionalContent == null) {
        break missingId;
      }

      id = R.id.register_professional_dynamic_fragment_parent;
      LinearLayout registerProfessionalDynamicFragmentParent = ViewBindings.findChildViewById(rootView, id);
      if (registerProfessionalDynamicFragmentParent == null) {
        break missingId;
      }

      id = R.id.textView69;
      TextView textView69 = ViewBindings.findChildViewById(rootView, id);
      if (textView69 == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_tc;
      TextView tvTc = ViewBindings.findChildViewById(rootView, id);
      if (tvTc == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new RegisterProfessionalDynamicBinding((LinearLayout) rootView, registerNextStep,
          registerProfessionalContent, registerProfessionalDynamicFragmentParent, textView69,
          tvPrivacyPolicy, tvTc);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
