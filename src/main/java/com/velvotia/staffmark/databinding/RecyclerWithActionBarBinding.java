/*
 * Binds the recycler_with_action_bar layout, a LinearLayout root with a RecyclerView and a
 * Toolbar. The RecyclerView is checked first, so when both are missing the error names
 * recycler_with_ab.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class RecyclerWithActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerWithAb;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, once both children have been found.
   */
  private RecyclerWithActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerWithAb, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerWithAb = recyclerWithAb;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerWithActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerWithActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the layout root, not the parent; attaching
    // happens next, and only with a non-null parent.
    View root = inflater.inflate(R.layout.recycler_with_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call looks both ids up again and returns a new binding; nothing is cached between calls.
   */
  @NonNull
  public static RecyclerWithActionBarBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.recycler_with_ab;
      RecyclerView recyclerWithAb = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWithAb == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires rootView to be the LinearLayout root; any other view type throws
      // ClassCastException here.
      return new RecyclerWithActionBarBinding((LinearLayout) rootView, recyclerWithAb, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
