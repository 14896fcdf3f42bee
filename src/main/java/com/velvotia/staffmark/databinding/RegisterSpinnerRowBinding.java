/*
 * Binds the register_spinner_row layout, a FrameLayout root holding one required TextView,
 * register_spinner_row_text. It uses the same inflate-then-bind path as the other bindings.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class RegisterSpinnerRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView registerSpinnerRowText;

  private RegisterSpinnerRowBinding(@NonNull FrameLayout rootView,
      @NonNull TextView registerSpinnerRowText) {
    this.rootView = rootView;
    this.registerSpinnerRowText = registerSpinnerRowText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterSpinnerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterSpinnerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.register_spinner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterSpinnerRowBinding bind(@NonNull View rootView) {
    // Only one id is checked, so when the break is taken, id is always
    // R.id.register_spinner_row_text.
    int id;
    missingId: {
      id = R.id.register_spinner_row_text;
      TextView registerSpinnerRowText = ViewBindings.findChildViewById(rootView, id);
      if (registerSpinnerRowText == null) {
        break missingId;
      }

      return new RegisterSpinnerRowBinding((FrameLayout) rootView, registerSpinnerRowText);
    }
    // Resolves the id to its resource name for the message; bind returns a binding or throws,
    // never null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
