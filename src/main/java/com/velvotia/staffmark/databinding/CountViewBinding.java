/*
 * Binds the count_view layout, a LinearLayout root holding minus and plus ImageViews and a
 * TextView, to typed final fields. Callers either inflate the layout through one of the two
 * inflate overloads, both ending in bind, or call bind on a tree they already have. bind finds the
 * three children by id and throws naming the first one absent.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class CountViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView countViewMinus;

  @NonNull
  public final ImageView countViewPlus;

  @NonNull
  public final TextView countViewTime;

  private CountViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView countViewMinus,
      @NonNull ImageView countViewPlus, @NonNull TextView countViewTime) {
    this.rootView = rootView;
    this.countViewMinus = countViewMinus;
    this.countViewPlus = countViewPlus;
    this.countViewTime = countViewTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.count_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run minus, plus, time; if both buttons are missing, only count_view_minus appears in
    // the message.
    missingId: {
      id = R.id.count_view_minus;
      ImageView countViewMinus = ViewBindings.findChildViewById(rootView, id);
      if (countViewMinus == null) {
        break missingId;
      }

      id = R.id.count_view_plus;
      ImageView countViewPlus = ViewBindings.findChildViewById(rootView, id);
      if (countViewPlus == null) {
        break missingId;
      }

      id = R.id.count_view_time;
      TextView countViewTime = ViewBindings.findChildViewById(rootView, id);
      if (countViewTime == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all three children
      // were found.
      return new CountViewBinding((LinearLayout) rootView, countViewMinus, countViewPlus,
          countViewTime);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
