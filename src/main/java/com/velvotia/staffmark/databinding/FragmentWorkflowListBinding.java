/*
 * Gives typed access to the fragment_workflow_list layout, a LinearLayout root holding an
 * ImageButton, a RecyclerView and two TextViews. Both inflate overloads build the view tree and
 * end in bind, which finds the four children in order and builds the binding only when all four
 * exist.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.staffmark.R;

public final class FragmentWorkflowListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final RecyclerView rvWorkflow;

  @NonNull
  public final TextView tbTitle;

  /**
   * Named after the ID R.id.tv_instuctions, spelled as it stands; bind looks the view up by that
   * ID.
   */
  @NonNull
  public final TextView tvInstuctions;

  private FragmentWorkflowListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull RecyclerView rvWorkflow, @NonNull TextView tbTitle,
      @NonNull TextView tvInstuctions) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvWorkflow = rvWorkflow;
    this.tbTitle = tbTitle;
    this.tvInstuctions = tvInstuctions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkflowListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkflowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params here; attaching happens through addView, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_workflow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkflowListBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.btn_close;
      // Assigning to ImageButton casts the lookup result, so a view of another class under
      // R.id.btn_close throws ClassCastException rather than breaking out.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rv_workflow;
      RecyclerView rvWorkflow = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkflow == null) {
        break missingId;
      }

      id = R.id.tb_title;
      TextView tbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tbTitle == null) {
        break missingId;
      }

      id = R.id.tv_instuctions;
      TextView tvInstuctions = ViewBindings.findChildViewById(rootView, id);
      if (tvInstuctions == null) {
        break missingId;
      }

      return new FragmentWorkflowListBinding((LinearLayout) rootView, btnClose, rvWorkflow,
          tbTitle, tvInstuctions);
    }
    // Example: if rv_workflow is absent, only btn_close has been found, id ends as
    // R.id.rv_workflow, and the message names that ID in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
