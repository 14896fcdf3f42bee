/*
 * Binds R.layout.provider_home_fragment, whose LinearLayoutCompat root holds an ExpandableListView
 * and a logo ImageView. inflate produces the view tree and passes it to bind, which finds both
 * children by ID. The binding is built only when both are present; otherwise bind throws a
 * NullPointerException with the missing view's resource name.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class ProviderHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ExpandableListView expandableList;

  @NonNull
  public final ImageView logo;

  private ProviderHomeFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ExpandableListView expandableList, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.expandableList = expandableList;
    this.logo = logo;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.provider_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderHomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is looked up first, so if both views were missing, the error would name
      // expandableList.
      id = R.id.expandableList;
      ExpandableListView expandableList = ViewBindings.findChildViewById(rootView, id);
      if (expandableList == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // A root other than a LinearLayoutCompat fails this cast with ClassCastException.
      return new ProviderHomeFragmentBinding((LinearLayoutCompat) rootView, expandableList, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
