/*
 * Binds R.layout.main_tab_layout, a RelativeLayout holding an icon ImageView and a label TextView.
 * Both inflate overloads pass the inflated root to bind, which resolves the two views by ID, icon
 * first. The binding is built only when both exist; otherwise bind throws a NullPointerException
 * naming the first missing ID.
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

public final class MainTabLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tabLayoutIcon;

  @NonNull
  public final TextView tabLayoutText;

  private MainTabLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView tabLayoutIcon,
      @NonNull TextView tabLayoutText) {
    this.rootView = rootView;
    this.tabLayoutIcon = tabLayoutIcon;
    this.tabLayoutText = tabLayoutText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters; attaching is left to the addView below,
    // which runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.main_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_layout_icon;
      ImageView tabLayoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutIcon == null) {
        break missingId;
      }

      id = R.id.tab_layout_text;
      TextView tabLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutText == null) {
        break missingId;
      }

      return new MainTabLayoutBinding((RelativeLayout) rootView, tabLayoutIcon, tabLayoutText);
    }
    // If neither view exists, the message names tab_layout_icon, because that lookup runs first
    // and breaks out before the second one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
