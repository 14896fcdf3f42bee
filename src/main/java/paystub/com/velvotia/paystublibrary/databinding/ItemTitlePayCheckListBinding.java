package paystub.com.serveture.paystublibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import paystub.com.serveture.paystublibrary.R;

/**
 * Binding for item_title_pay_check_list, a title row of the pay list. Only the root is used.
 */
public final class ItemTitlePayCheckListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemTitlePayCheckListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitlePayCheckListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitlePayCheckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.item_title_pay_check_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitlePayCheckListBinding bind(@NonNull View rootView) {
    // Nothing below the root is bound, so only a null root is rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTitlePayCheckListBinding((LinearLayout) rootView);
  }
}
