/*
 * Gives typed access to the fragment_apply_questions layout: a LinearLayout root with a
 * LinearLayout, questionContainer, and a Button, tvContinue. Both inflate overloads build the view
 * tree and pass it to bind, which looks both children up below the root and creates the binding
 * only when both are found. All fields are final, so a binding keeps pointing at the same view
 * objects for its whole life.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class FragmentApplyQuestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final Button tvContinue;

  private FragmentApplyQuestionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout questionContainer, @NonNull Button tvContinue) {
    this.rootView = rootView;
    this.questionContainer = questionContainer;
    this.tvContinue = tvContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplyQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root receives no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplyQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_apply_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplyQuestionsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.questionContainer;
      LinearLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      Button tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      return new FragmentApplyQuestionsBinding((LinearLayout) rootView, questionContainer,
          tvContinue);
    }
    // Reached only through a break, so id holds the first failed lookup; if questionContainer is
    // missing, tvContinue is never searched and the message names R.id.questionContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
