package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for list_choice_row, one row of a choice list.
 */
public final class ListChoiceRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listChoiceText;

  private ListChoiceRowBinding(@NonNull LinearLayout rootView, @NonNull TextView listChoiceText) {
    this.rootView = rootView;
    this.listChoiceText = listChoiceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListChoiceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.list_choice_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChoiceRowBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.list_choice_text;
      TextView listChoiceText = ViewBindings.findChildViewById(rootView, id);
      if (listChoiceText == null) {
        break missingId;
      }

      return new ListChoiceRowBinding((LinearLayout) rootView, listChoiceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
