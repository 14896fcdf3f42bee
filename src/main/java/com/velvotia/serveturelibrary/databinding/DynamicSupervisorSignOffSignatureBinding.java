package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for dynamic_supervisor_sign_off_signature. The widget returns the root as its view, so
 * the root is a ConstraintLayout.
 */
public final class DynamicSupervisorSignOffSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final TextView signatureErrorText;

  @NonNull
  public final ImageView signatureImage;

  @NonNull
  public final TextView signatureLabelText;

  @NonNull
  public final TextView signaturePlaceholderText;

  private DynamicSupervisorSignOffSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearButton, @NonNull TextView signatureErrorText,
      @NonNull ImageView signatureImage, @NonNull TextView signatureLabelText,
      @NonNull TextView signaturePlaceholderText) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.signatureErrorText = signatureErrorText;
    this.signatureImage = signatureImage;
    this.signatureLabelText = signatureLabelText;
    this.signaturePlaceholderText = signaturePlaceholderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicSupervisorSignOffSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicSupervisorSignOffSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.dynamic_supervisor_sign_off_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicSupervisorSignOffSignatureBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.clear_button;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.signature_error_text;
      TextView signatureErrorText = ViewBindings.findChildViewById(rootView, id);
      if (signatureErrorText == null) {
        break missingId;
      }

      id = R.id.signature_image;
      ImageView signatureImage = ViewBindings.findChildViewById(rootView, id);
      if (signatureImage == null) {
        break missingId;
      }

      id = R.id.signature_label_text;
      TextView signatureLabelText = ViewBindings.findChildViewById(rootView, id);
      if (signatureLabelText == null) {
        break missingId;
      }

      id = R.id.signature_placeholder_text;
      TextView signaturePlaceholderText = ViewBindings.findChildViewById(rootView, id);
      if (signaturePlaceholderText == null) {
        break missingId;
      }

      return new DynamicSupervisorSignOffSignatureBinding((ConstraintLayout) rootView, clearButton,
          signatureErrorText, signatureImage, signatureLabelText, signaturePlaceholderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
