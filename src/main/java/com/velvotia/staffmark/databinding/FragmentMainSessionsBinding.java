/*
 * Gives typed access to the fragment_main_sessions layout, a ConstraintLayout root holding a
 * Button, a ProgressBar, a RecyclerView and two error TextViews. Both inflate overloads build the
 * view tree and end in bind, which looks the five children up one by one and builds the binding
 * only when all five are present.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class FragmentMainSessionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnShowAll;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSessions;

  @NonNull
  public final TextView tvError1;

  @NonNull
  public final TextView tvError2;

  /**
   * Private, so each instance comes from bind with children that were already found non-null.
   */
  private FragmentMainSessionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnShowAll, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvSessions, @NonNull TextView tvError1, @NonNull TextView tvError2) {
    this.rootView = rootView;
    this.btnShowAll = btnShowAll;
    this.progressBar = progressBar;
    this.rvSessions = rvSessions;
    this.tvError1 = tvError1;
    this.tvError2 = tvError2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for the root's layout params; attaching is done by addView, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainSessionsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.btnShowAll;
      Button btnShowAll = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAll == null) {
        break missingId;
      }

      // Field names and IDs differ in form here, as with progressBar and R.id.progress_bar, so a
      // missing-view message names the ID form, not the field.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_sessions;
      RecyclerView rvSessions = ViewBindings.findChildViewById(rootView, id);
      if (rvSessions == null) {
        break missingId;
      }

      id = R.id.tv_error_1;
      TextView tvError1 = ViewBindings.findChildViewById(rootView, id);
      if (tvError1 == null) {
        break missingId;
      }

      id = R.id.tv_error_2;
      TextView tvError2 = ViewBindings.findChildViewById(rootView, id);
      if (tvError2 == null) {
        break missingId;
      }

      // Casting after all lookups means a missing child is reported before a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new FragmentMainSessionsBinding((ConstraintLayout) rootView, btnShowAll, progressBar,
          rvSessions, tvError1, tvError2);
    }
    // Example: if tv_error_2 is absent, the first four lookups succeed, id ends as
    // R.id.tv_error_2, and the message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
