/*
 * Wraps the item_workflow_list layout, whose RelativeLayout root contains a single text view,
 * tv_workflow. inflate builds the tree, and bind finds that text view or throws a
 * NullPointerException naming tv_workflow when it is absent.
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

public final class ItemWorkflowListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvWorkflow;

  /**
   * Private: bind is its only caller, so tvWorkflow is never null in a built instance.
   */
  private ItemWorkflowListBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvWorkflow) {
    this.rootView = rootView;
    this.tvWorkflow = tvWorkflow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkflowListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkflowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_workflow_list, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkflowListBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tv_workflow;
      TextView tvWorkflow = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkflow == null) {
        break missingId;
      }

      return new ItemWorkflowListBinding((RelativeLayout) rootView, tvWorkflow);
    }
    // With a single lookup in the block, this line can only be reached with id set to tv_workflow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
