/*
 * Gives typed access to the earnings_activity layout: a LinearLayout root holding a RecyclerView,
 * recyclerWithAb, and a Toolbar. Both inflate overloads inflate the layout and pass it to bind,
 * which finds the two children below the root, in that order, and only then builds the binding.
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

public final class EarningsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerWithAb;

  @NonNull
  public final Toolbar toolbar;

  private EarningsActivityBinding(@NonNull LinearLayout rootView,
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
  public static EarningsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarningsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added to it; the addView step does the attaching, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.earnings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarningsActivityBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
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

      // The cast runs only after both lookups succeed, so a missing child is reported before a
      // root of the wrong type could raise ClassCastException.
      return new EarningsActivityBinding((LinearLayout) rootView, recyclerWithAb, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
