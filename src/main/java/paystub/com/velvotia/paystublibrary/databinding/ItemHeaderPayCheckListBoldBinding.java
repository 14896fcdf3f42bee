package paystub.com.serveture.paystublibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import paystub.com.serveture.paystublibrary.R;

/**
 * Binding for item_header_pay_check_list_bold, the summary header of a pay check. boldStatsLayout
 * is the bar that the holder fills with coloured segments.
 */
public final class ItemHeaderPayCheckListBoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView boldDate;

  @NonNull
  public final LinearLayout boldStatsLayout;

  @NonNull
  public final TextView deductionsValue;

  @NonNull
  public final TextView grossValue;

  @NonNull
  public final TextView hoursValue;

  @NonNull
  public final TextView takeHomeValue;

  @NonNull
  public final TextView taxesValue;

  private ItemHeaderPayCheckListBoldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull TextView boldDate,
      @NonNull LinearLayout boldStatsLayout, @NonNull TextView deductionsValue,
      @NonNull TextView grossValue, @NonNull TextView hoursValue, @NonNull TextView takeHomeValue,
      @NonNull TextView taxesValue) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.boldDate = boldDate;
    this.boldStatsLayout = boldStatsLayout;
    this.deductionsValue = deductionsValue;
    this.grossValue = grossValue;
    this.hoursValue = hoursValue;
    this.takeHomeValue = takeHomeValue;
    this.taxesValue = taxesValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderPayCheckListBoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderPayCheckListBoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.item_header_pay_check_list_bold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderPayCheckListBoldBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.bold_date;
      TextView boldDate = ViewBindings.findChildViewById(rootView, id);
      if (boldDate == null) {
        break missingId;
      }

      id = R.id.bold_stats_layout;
      LinearLayout boldStatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (boldStatsLayout == null) {
        break missingId;
      }

      id = R.id.deductions_value;
      TextView deductionsValue = ViewBindings.findChildViewById(rootView, id);
      if (deductionsValue == null) {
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

      id = R.id.taxes_value;
      TextView taxesValue = ViewBindings.findChildViewById(rootView, id);
      if (taxesValue == null) {
        break missingId;
      }

      return new ItemHeaderPayCheckListBoldBinding((ConstraintLayout) rootView, arrowIcon, boldDate,
          boldStatsLayout, deductionsValue, grossValue, hoursValue, takeHomeValue, taxesValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
