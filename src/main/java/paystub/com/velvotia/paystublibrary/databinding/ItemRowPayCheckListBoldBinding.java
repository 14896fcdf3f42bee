package paystub.com.serveture.paystublibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import paystub.com.serveture.paystublibrary.R;

/**
 * Binding for item_row_pay_check_list_bold, one pay check row of the list.
 */
public final class ItemRowPayCheckListBoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView boldDate;

  @NonNull
  public final TextView grossValue;

  @NonNull
  public final TextView hoursValue;

  @NonNull
  public final TextView takeHomeValue;

  private ItemRowPayCheckListBoldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView boldDate, @NonNull TextView grossValue, @NonNull TextView hoursValue,
      @NonNull TextView takeHomeValue) {
    this.rootView = rootView;
    this.boldDate = boldDate;
    this.grossValue = grossValue;
    this.hoursValue = hoursValue;
    this.takeHomeValue = takeHomeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowPayCheckListBoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowPayCheckListBoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.item_row_pay_check_list_bold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowPayCheckListBoldBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.bold_date;
      TextView boldDate = ViewBindings.findChildViewById(rootView, id);
      if (boldDate == null) {
        break missingId;
      }

      id = R.id.gross_value;
      TextView grossValue = ViewBindings.findChildViewById(rootView, id);
      if (grossValue == null) {
        break missingId;
      }

      id = R.id.hours_value;
      TextView hoursValue = ViewBindings.findChildViewById(rootView, id);
      if (hoursValue == null) {
        break missingId;
      }

      id = R.id.take_home_value;
      TextView takeHomeValue = ViewBindings.findChildViewById(rootView, id);
      if (takeHomeValue == null) {
        break missingId;
      }

      return new ItemRowPayCheckListBoldBinding((ConstraintLayout) rootView, boldDate, grossValue,
          hoursValue, takeHomeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
