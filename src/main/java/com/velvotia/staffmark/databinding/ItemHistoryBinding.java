/*
 * Wraps the item_history layout, a RelativeLayout root holding an image container, two text views
 * and a separator. inflate builds the tree, and bind resolves the four children by id into public
 * final fields. If any child is absent, bind throws a NullPointerException carrying that id's
 * resource name. ItemSearchBinding looks up the same ids container_image, tv_date and tv_name, but
 * each binding searches only under its own root, so the shared names do not collide.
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

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerImage;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vSeparator;

  private ItemHistoryBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout containerImage,
      @NonNull TextView tvDate, @NonNull TextView tvName, @NonNull View vSeparator) {
    this.rootView = rootView;
    this.containerImage = containerImage;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams. Attaching happens below, so this call returns
    // the row's root and not the parent.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Example: if container_image is found but tv_date is not, id equals tv_date at the break.
    // tv_name and v_separator are then never searched, and the message names tv_date.
    missingId: {
      id = R.id.container_image;
      RelativeLayout containerImage = ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_separator;
      // Declared as a plain View, so a view of any class with id v_separator satisfies this lookup
      // without a cast failure.
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // The RelativeLayout cast is checked only after all four children are found.
      return new ItemHistoryBinding((RelativeLayout) rootView, containerImage, tvDate, tvName,
          vSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
