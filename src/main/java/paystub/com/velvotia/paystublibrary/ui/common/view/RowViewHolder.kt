/*
 * Binds a compact paycheck row with hours, gross, take-home and date, and sends any tap on the
 * whole row to the listener with that paycheck.
 */
package paystub.com.serveture.paystublibrary.ui.common.view

import paystub.com.serveture.paystublibrary.databinding.ItemRowPayCheckListBoldBinding
import paystub.com.serveture.paystublibrary.domain.ListItem
import paystub.com.serveture.paystublibrary.domain.PayCheckListRowItem
import paystub.com.serveture.paystublibrary.ui.BaseViewHolder
import paystub.com.serveture.paystublibrary.ui.common.adapter.SummaryListItemClicked

class RowViewHolder(
    private val itemBinding: ItemRowPayCheckListBoldBinding,
    private val listener: SummaryListItemClicked
) : BaseViewHolder(itemBinding) {


    /**
     * Only a PayCheckListRowItem with a non-null paycheck is bound; other items leave the views
     * unchanged. Hours are formatted with "%.2f" in the default locale.
     */
    override fun bind(item: ListItem) {
        (item as? PayCheckListRowItem)?.paycheck?.let { paycheck ->

            itemBinding.hoursValue.text = String.format("%.2f", paycheck.totalHours)
            itemBinding.grossValue.text = paycheck.getGrossAmount_2()
            itemBinding.takeHomeValue.text = paycheck.getNetAmount_2()

            itemBinding.boldDate.text = paycheck.dateFormatted

            itemBinding.root.setOnClickListener {
                listener.onClick(paycheck)
            }
        }
    }
}
