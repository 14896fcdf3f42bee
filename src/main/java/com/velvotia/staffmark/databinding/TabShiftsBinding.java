/*
 * Gives typed access to the tab_shifts layout: a RelativeLayout root with an icon and a text
 * label. Callers get an instance either from inflate, which creates the tree from
 * R.layout.tab_shifts, or from bind on a tree that is already inflated. Both paths end in bind,
 * which requires both child views to be present.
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

public final class TabShiftsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tabShiftIcon;

  @NonNull
  public final TextView tabShiftText;

  private TabShiftsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView tabShiftIcon,
      @NonNull TextView tabShiftText) {
    this.rootView = rootView;
    this.tabShiftIcon = tabShiftIcon;
    this.tabShiftText = tabShiftText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabShiftsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabShiftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching it, then attaches only if asked. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.tab_shifts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabShiftsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The views are checked in this order, so if both are missing the exception names
      // tab_shift_icon, the first one looked up.
      id = R.id.tab_shift_icon;
      ImageView tabShiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabShiftIcon == null) {
        break missingId;
      }

      id = R.id.tab_shift_text;
      TextView tabShiftText = ViewBindings.findChildViewById(rootView, id);
      if (tabShiftText == null) {
        break missingId;
      }

      return new TabShiftsBinding((RelativeLayout) rootView, tabShiftIcon, tabShiftText);
    }
    // Resolves the missing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
