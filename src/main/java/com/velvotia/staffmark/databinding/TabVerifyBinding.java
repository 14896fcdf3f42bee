/*
 * Binds the tab_verify layout, a RelativeLayout root holding an icon and a text label, and exposes
 * the views as final fields. Both inflate overloads produce the view tree and route it through
 * bind. A binding therefore exists only after every child lookup has succeeded.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class TabVerifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tabVerifyIcon;

  @NonNull
  public final TextView tabVerifyText;

  private TabVerifyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView tabVerifyIcon,
      @NonNull TextView tabVerifyText) {
    this.rootView = rootView;
    this.tabVerifyIcon = tabVerifyIcon;
    this.tabVerifyText = tabVerifyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Covers the case with no container: the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabVerifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each lookup, so the break below leaves the exception step with the ID
      // of the view that was not found.
      id = R.id.tab_verify_icon;
      ImageView tabVerifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabVerifyIcon == null) {
        break missingId;
      }

      id = R.id.tab_verify_text;
      TextView tabVerifyText = ViewBindings.findChildViewById(rootView, id);
      if (tabVerifyText == null) {
        break missingId;
      }

      // Casts the given root to RelativeLayout. A root of another type fails here with
      // ClassCastException even when both children exist.
      return new TabVerifyBinding((RelativeLayout) rootView, tabVerifyIcon, tabVerifyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
