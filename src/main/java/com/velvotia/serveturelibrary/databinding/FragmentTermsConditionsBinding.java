/*
 * View binding for the fragment_terms_conditions layout: a RelativeLayout root holding a button
 * and a text view. inflate produces the root and bind resolves both children in order; if either
 * is missing, bind throws with that view's resource name rather than returning a partial binding.
 * The binding gives direct typed access to the two views.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

public final class FragmentTermsConditionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null whenever a binding exists, like termsConditions, because bind checks both views
   * before constructing.
   */
  @NonNull
  public final Button registerNextStep;

  @NonNull
  public final TextView termsConditions;

  private FragmentTermsConditionsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button registerNextStep, @NonNull TextView termsConditions) {
    this.rootView = rootView;
    this.registerNextStep = registerNextStep;
    this.termsConditions = termsConditions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attaching is a separate addView
    // below when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_terms_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsConditionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that finds nothing leaves this labeled block at once, skipping the return below.
    missingId: {
      id = R.id.register_next_step;
      // A view with this id but a different class throws ClassCastException at this assignment.
      Button registerNextStep = ViewBindings.findChildViewById(rootView, id);
      if (registerNextStep == null) {
        break missingId;
      }

      id = R.id.terms_conditions;
      TextView termsConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsConditions == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RelativeLayout.
      return new FragmentTermsConditionsBinding((RelativeLayout) rootView, registerNextStep,
          termsConditions);
    }
    // Example: if register_next_step is present but terms_conditions is not, id still holds
    // R.id.terms_conditions, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
