package paystub.com.serveture.paystublibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import paystub.com.serveture.paystublibrary.R;

/**
 * Binding for item_row_pay_details_bold, one sub-row of a pay detail row.
 */
public final class ItemRowPayDetailsBoldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowMiddleValue;

  @NonNull
  public final TextView rowName;

  @NonNull
  public final TextView rowValue;

  private ItemRowPayDetailsBoldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowMiddleValue, @NonNull TextView rowName, @NonNull TextView rowValue) {
    this.rootView = rootView;
    this.rowMiddleValue = rowMiddleValue;
    this.rowName = rowName;
    this.rowValue = rowValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowPayDetailsBoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowPayDetailsBoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.item_row_pay_details_bold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowPayDetailsBoldBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.row_middle_value;
      TextView rowMiddleValue = ViewBindings.findChildViewById(rootView, id);
      if (rowMiddleValue == null) {
        break missingId;
      }

      id = R.id.row_name;
      TextView rowName = ViewBindings.findChildViewById(rootView, id);
      if (rowName == null) {
        break missingId;
      }

      id = R.id.row_value;
      TextView rowValue = ViewBindings.findChildViewById(rootView, id);
      if (rowValue == null) {
        break missingId;
      }

      return new ItemRowPayDetailsBoldBinding((LinearLayout) rootView, rowMiddleValue, rowName,
          rowValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
