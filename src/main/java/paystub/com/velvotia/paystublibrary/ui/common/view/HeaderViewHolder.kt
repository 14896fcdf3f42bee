/*
 * Binds a paycheck summary header. It shows gross, taxes, deductions, take-home, hours and the
 * date, plus a bar split into net, tax and deduction segments sized by each amount's share of
 * their total. A header that is not minified shows an arrow and forwards taps, with the paycheck,
 * to the listener. A minified header drops the arrow, the click and the touch foreground.
 */
package paystub.com.serveture.paystublibrary.ui.common.view

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import paystub.com.serveture.paystublibrary.R
import paystub.com.serveture.paystublibrary.databinding.ItemHeaderPayCheckListBoldBinding
import paystub.com.serveture.paystublibrary.domain.ListItem
import paystub.com.serveture.paystublibrary.domain.PayCheckListHeaderItem
import paystub.com.serveture.paystublibrary.network.model.bold.BoldPaycheck
import paystub.com.serveture.paystublibrary.ui.BaseViewHolder
import paystub.com.serveture.paystublibrary.ui.common.adapter.SummaryListItemClicked
import paystub.com.serveture.paystublibrary.util.visible

class HeaderViewHolder(
    private val itemBinding: ItemHeaderPayCheckListBoldBinding,
    private val listener: SummaryListItemClicked,
) : BaseViewHolder(itemBinding) {

    /**
     * The foreground is captured once at construction. A recycled holder last bound as minified
     * has its foreground cleared, and this value lets it be restored.
     */
    private val defaultForeground = itemBinding.root.foreground

    override fun bind(item: ListItem) {
        (item as? PayCheckListHeaderItem)?.paycheck?.let { paycheck ->

            itemBinding.grossValue.text = paycheck.getGrossAmount_2()
            itemBinding.taxesValue.text = paycheck.getTotalTaxes_2()
            itemBinding.deductionsValue.text = paycheck.getTotalDeductions_2()
            itemBinding.takeHomeValue.text = paycheck.getNetAmount_2()
            // "%.2f" uses the default locale, so the decimal separator follows the device; 7.5
            // hours shows as 7.50.
            itemBinding.hoursValue.text = String.format("%.2f", paycheck.totalHours)

            itemBinding.boldDate.text = paycheck.dateFormatted

            displayHorizontalStatsLayout(itemBinding.boldStatsLayout, paycheck)
            itemBinding.arrowIcon.visible(!item.minified)

            if (!item.minified) {
                itemBinding.root.foreground = defaultForeground
                itemBinding.root.setOnClickListener { listener.onClick(paycheck) }
            } else {
                // Passing null removes the listener but does not undo the clickability that an
                // earlier listener set, so clickable is turned off explicitly.
                itemBinding.root.setOnClickListener(null)
                itemBinding.root.isClickable = false
                itemBinding.root.foreground = null
            }
        }
    }

    private fun displayHorizontalStatsLayout(statsLayout: LinearLayout, paycheck: BoldPaycheck) {
        // Segments are rebuilt on every bind. Clearing them first keeps a recycled holder from
        // stacking old bars.
        statsLayout.removeAllViews()

        // A null amount counts as zero. A zero amount adds no segment, so its weight stays 0.
        val netAmount = paycheck.netAmount ?: 0.0
        val taxesTotal = paycheck.totalTaxes ?: 0.0
        val deductionsTotal = paycheck.totalDeductions ?: 0.0
        val totalAmount = netAmount + taxesTotal + deductionsTotal

        val netParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        netParams.weight = 0f
        val taxParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        taxParams.weight = 0f
        val deductionParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        deductionParams.weight = 0f

        if (netAmount != 0.0) {
            // Each segment is MATCH_PARENT, so LinearLayout first gives every segment the full
            // width W and then spreads the negative leftover by weight. With weight 1 − share, the
            // widths come out proportional to share. Example: net 600, taxes 300, deductions 100
            // give weights 0.4, 0.7 and 0.9, which sum to 2.0. The leftover is −2W, so net gets W
            // − 2W·0.4/2 = 0.6W, taxes 0.3W and deductions 0.1W.
            netParams.weight = 1 - (netAmount / totalAmount).toFloat()
            val netAmountView = View(statsLayout.context)
            netAmountView.setBackgroundColor(ContextCompat.getColor(statsLayout.context, R.color.bold_gross_green))
            netAmountView.layoutParams = netParams
            netAmountView.requestLayout()
            statsLayout.addView(netAmountView)
        }
        if (taxesTotal != 0.0) {
            taxParams.weight = 1 - (taxesTotal / totalAmount).toFloat()
            val taxAmountView = View(statsLayout.context)
            taxAmountView.setBackgroundColor(ContextCompat.getColor(statsLayout.context, R.color.bold_taxes_red))
            taxAmountView.layoutParams = taxParams
            taxAmountView.requestLayout()
            statsLayout.addView(taxAmountView)
        }
        if (deductionsTotal != 0.0) {
            deductionParams.weight = 1 - (deductionsTotal / totalAmount).toFloat()
            val deductionAmountView = View(statsLayout.context)
            deductionAmountView.setBackgroundColor(ContextCompat.getColor(statsLayout.context, R.color.bold_deductions_orange))
            deductionAmountView.layoutParams = deductionParams
            deductionAmountView.requestLayout()
            statsLayout.addView(deductionAmountView)
        }

        // The sum counts only the segments actually added. With a single nonzero amount the sum is
        // 0, and that segment fills the bar at full width.
        val weightSum = netParams.weight + taxParams.weight + deductionParams.weight
        statsLayout.weightSum = weightSum
        // The black background shows wherever no segment covers the bar, such as when all three
        // amounts are zero.
        statsLayout.setBackgroundColor(ContextCompat.getColor(statsLayout.context, R.color.intercom_black))
        statsLayout.requestLayout()
    }
}
