package paystub.com.serveture.paystublibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;

import paystub.com.serveture.paystublibrary.R;

/**
 * Binding for layout_chart_card_view, the content of ChartCardView: the pie chart and the pay
 * amounts beside it.
 */
public final class LayoutChartCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView cardInfo;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView totalHours;

  @NonNull
  public final TextView tvGrossValue;

  @NonNull
  public final TextView tvOtherValue;

  @NonNull
  public final TextView tvTakeHomeValue;

  @NonNull
  public final TextView tvTaxesValue;

  private LayoutChartCardViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView cardInfo, @NonNull PieChart chart, @NonNull TextView date,
      @NonNull TextView totalHours, @NonNull TextView tvGrossValue, @NonNull TextView tvOtherValue,
      @NonNull TextView tvTakeHomeValue, @NonNull TextView tvTaxesValue) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cardInfo = cardInfo;
    this.chart = chart;
    this.date = date;
    this.totalHours = totalHours;
    this.tvGrossValue = tvGrossValue;
    this.tvOtherValue = tvOtherValue;
    this.tvTakeHomeValue = tvTakeHomeValue;
    this.tvTaxesValue = tvTaxesValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.layout_chart_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartCardViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.card_info;
      TextView cardInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.chart;
      PieChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.total_hours;
      TextView totalHours = ViewBindings.findChildViewById(rootView, id);
      if (totalHours == null) {
        break missingId;
      }

      id = R.id.tv_gross_value;
      TextView tvGrossValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGrossValue == null) {
        break missingId;
      }

      id = R.id.tv_other_value;
      TextView tvOtherValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherValue == null) {
        break missingId;
      }

      id = R.id.tv_take_home_value;
      TextView tvTakeHomeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeHomeValue == null) {
        break missingId;
      }

      id = R.id.tv_taxes_value;
      TextView tvTaxesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxesValue == null) {
        break missingId;
      }

      return new LayoutChartCardViewBinding((ConstraintLayout) rootView, arrow, cardInfo, chart,
          date, totalHours, tvGrossValue, tvOtherValue, tvTakeHomeValue, tvTaxesValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
