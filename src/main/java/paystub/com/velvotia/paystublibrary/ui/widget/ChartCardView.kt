/*
 * A card view that shows one PayCheck as a ring chart of take-home pay, taxes and other
 * deductions, along with its amounts as text. Each constructor inflates the card layout into this
 * view, so the binding exists before setData runs. setData fills the chart and text fields, sends
 * taps to the callback, and uses showDetail to choose between the arrow and the description text.
 */
package paystub.com.serveture.paystublibrary.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter

import paystub.com.serveture.paystublibrary.R
import paystub.com.serveture.paystublibrary.databinding.LayoutChartCardViewBinding
import paystub.com.serveture.paystublibrary.network.model.PayCheck
import paystub.com.serveture.paystublibrary.ui.paylist.PayListAdapter

class ChartCardView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Assigned in init, which every constructor calls.
     */
    private lateinit var binding: LayoutChartCardViewBinding

    fun init(context: Context) {
        binding = LayoutChartCardViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setData(item: PayCheck, callback: PayListAdapter.OnItemClicked?, showDetail: Boolean) {
        // A null amount becomes a 0f slice. The order of the entries matches the color list below:
        // net pay is green, taxes are red, adjustments are gray.
        val entries = mutableListOf(
            PieEntry(item.netPay?.toFloat() ?: 0f, 0),
            PieEntry(item.totalEmployeeTaxAmountWithheld?.toFloat() ?: 0f, 1),
            PieEntry(item.totalAdjustmentAmountWithheld?.toFloat() ?: 0f, 2)
        )

        // The label is never shown, because the legend is disabled and values are not drawn.
        val dataSet = PieDataSet(entries, "TITLE")
        dataSet.colors = listOf(
            ContextCompat.getColor(context, R.color.take_home_green),
            ContextCompat.getColor(context, R.color.taxes_red),
            ContextCompat.getColor(context, R.color.mediumGray))
        dataSet.setDrawValues(false)
        val data = PieData(dataSet)
        data.setValueFormatter(DefaultValueFormatter(0))
        binding.chart.data = data
        // The chart is static, with no rotation or highlighting on touch.
        binding.chart.setTouchEnabled(false)
        binding.chart.legend.isEnabled = false
        val description = Description()
        // An empty description stops the chart from drawing its default description text.
        description.text = ""
        binding.chart.description = description
        // The hole covers 80 percent of the radius, which leaves a thin ring.
        binding.chart.holeRadius = 80f

        // A null date or amount sets the text to null, which empties that field.
        binding.date.text = item.localCheckDate?.toString(context.getString(R.string.american_date_format))
        binding.tvGrossValue.text = item.grossPay?.formatTwoDecimals()
        binding.tvTaxesValue.text = item.totalEmployeeTaxAmountWithheld?.formatTwoDecimals()
        binding.tvTakeHomeValue.text = item.netPay?.formatTwoDecimals()
        binding.tvOtherValue.text = item.totalAdjustmentAmountWithheld?.formatTwoDecimals()
        binding.totalHours.text = item.totalHours?.formatTwoDecimals()
        // The whole card forwards the same PayCheck that was drawn; with a null callback, a tap
        // does nothing.
        this.setOnClickListener { callback?.onClicked(item) }

        if (showDetail) {
            // INVISIBLE keeps the arrow's space in the layout, while GONE on cardInfo removes its
            // space.
            binding.arrow.visibility = View.INVISIBLE
            binding.cardInfo.visibility = View.VISIBLE
            // With a null description, cardInfo keeps whatever text it already had.
            if (item.description != null) {
                binding.cardInfo.text = item.description
            }
        } else {
            binding.arrow.visibility = View.VISIBLE
            binding.cardInfo.visibility = View.GONE
        }
    }
}
