/*
 * Binds the recycler layout, a FrameLayout root with a ProgressBar, a RecyclerView and two error
 * TextViews. The inflate overloads build the tree and pass its root to bind. bind looks up the ids
 * in the order progress, recycler, recycler_error_text1, recycler_error_text2 and throws, naming
 * the first one it cannot find.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class RecyclerBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot hands it back typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView recyclerErrorText1;

  @NonNull
  public final TextView recyclerErrorText2;

  private RecyclerBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progress,
      @NonNull RecyclerView recycler, @NonNull TextView recyclerErrorText1,
      @NonNull TextView recyclerErrorText2) {
    this.rootView = rootView;
    this.progress = progress;
    this.recycler = recycler;
    this.recyclerErrorText1 = recyclerErrorText1;
    this.recyclerErrorText2 = recyclerErrorText2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps inflate returning the root itself; the addView below does the attaching
    // when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout that holds all four ids; otherwise either the missing-id branch
   * throws or the cast fails.
   */
  @NonNull
  public static RecyclerBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler_error_text1;
      TextView recyclerErrorText1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerErrorText1 == null) {
        break missingId;
      }

      id = R.id.recycler_error_text2;
      TextView recyclerErrorText2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerErrorText2 == null) {
        break missingId;
      }

      return new RecyclerBinding((FrameLayout) rootView, progress, recycler, recyclerErrorText1,
          recyclerErrorText2);
    }
    // Example: a tree with progress and recycler but no recycler_error_text1 stops at the third
    // check, and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
