/*
 * Binds R.layout.open_issue_view, a LinearLayout root containing two check boxes, a CountView, a
 * FrameLayout, an inner LinearLayout, an ImageView and a TextView. inflate builds the hierarchy
 * and hands it to bind, and bind can also be called directly on a view already inflated from that
 * layout. Seven lookups run in a fixed order inside a labeled block, and the binding is
 * constructed only if all succeed, so its public fields are never null. The first failure ends in
 * a NullPointerException carrying the missing view's resource name.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.view.CountView;
import com.velvotia.staffmark.R;

public final class OpenIssueViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox lateCheckbox;

  @NonNull
  public final CountView lateCountView;

  @NonNull
  public final CheckBox noShowCheckbox;

  @NonNull
  public final FrameLayout openIssueButton;

  /**
   * A child LinearLayout found by ID, distinct from the LinearLayout root returned by getRoot().
   */
  @NonNull
  public final LinearLayout openIssueContainer;

  @NonNull
  public final ImageView openIssueIndicator;

  @NonNull
  public final TextView textView25;

  /**
   * Called only from bind, once all seven views have been found.
   */
  private OpenIssueViewBinding(@NonNull LinearLayout rootView, @NonNull CheckBox lateCheckbox,
      @NonNull CountView lateCountView, @NonNull CheckBox noShowCheckbox,
      @NonNull FrameLayout openIssueButton, @NonNull LinearLayout openIssueContainer,
      @NonNull ImageView openIssueIndicator, @NonNull TextView textView25) {
    this.rootView = rootView;
    this.lateCheckbox = lateCheckbox;
    this.lateCountView = lateCountView;
    this.noShowCheckbox = noShowCheckbox;
    this.openIssueButton = openIssueButton;
    this.openIssueContainer = openIssueContainer;
    this.openIssueIndicator = openIssueIndicator;
    this.textView25 = textView25;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenIssueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenIssueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so suitable layout parameters can be built, but the view is attached only
    // through addView when attachToParent is true, and that then needs a non-null parent.
    View root = inflater.inflate(R.layout.open_issue_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenIssueViewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, and breaking out leaves the failing ID in it. For
    // example, a missing late_count_view reports R.id.late_count_view even though late_checkbox
    // was found.
    missingId: {
      id = R.id.late_checkbox;
      CheckBox lateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (lateCheckbox == null) {
        break missingId;
      }

      id = R.id.late_count_view;
      CountView lateCountView = ViewBindings.findChildViewById(rootView, id);
      if (lateCountView == null) {
        break missingId;
      }

      id = R.id.no_show_checkbox;
      CheckBox noShowCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noShowCheckbox == null) {
        break missingId;
      }

      id = R.id.open_issue_button;
      FrameLayout openIssueButton = ViewBindings.findChildViewById(rootView, id);
      if (openIssueButton == null) {
        break missingId;
      }

      id = R.id.open_issue_container;
      LinearLayout openIssueContainer = ViewBindings.findChildViewById(rootView, id);
      if (openIssueContainer == null) {
        break missingId;
      }

      id = R.id.open_issue_indicator;
      ImageView openIssueIndicator = ViewBindings.findChildViewById(rootView, id);
      if (openIssueIndicator == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new OpenIssueViewBinding((LinearLayout) rootView, lateCheckbox, lateCountView,
          noShowCheckbox, openIssueButton, openIssueContainer, openIssueIndicator, textView25);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
