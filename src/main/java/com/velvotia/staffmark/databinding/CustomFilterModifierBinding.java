/*
 * Wraps the custom_filter_modifier layout so callers get its RelativeLayout root, a container and
 * a TextView as typed fields. Both inflate methods build the view tree and pass it to bind, which
 * also accepts a tree inflated elsewhere. bind requires both ids and throws a NullPointerException
 * naming the first one it cannot find, and an instance never changes once bind returns it.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class CustomFilterModifierBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerCityModify;

  @NonNull
  public final TextView tvModifier;

  private CustomFilterModifierBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerCityModify, @NonNull TextView tvModifier) {
    this.rootView = rootView;
    this.containerCityModify = containerCityModify;
    this.tvModifier = tvModifier;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFilterModifierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent only to build the root's LayoutParams; parent must be non-null when
   * attachToParent is true, because addView is then called on it directly.
   */
  @NonNull
  public static CustomFilterModifierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_filter_modifier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFilterModifierBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below, naming its id.
    int id;
    missingId: {
      // container_city_modify is checked before tv_modifier, so if both are absent the message
      // names container_city_modify.
      id = R.id.container_city_modify;
      RelativeLayout containerCityModify = ViewBindings.findChildViewById(rootView, id);
      if (containerCityModify == null) {
        break missingId;
      }

      id = R.id.tv_modifier;
      TextView tvModifier = ViewBindings.findChildViewById(rootView, id);
      if (tvModifier == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here.
      return new CustomFilterModifierBinding((RelativeLayout) rootView, containerCityModify,
          tvModifier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
