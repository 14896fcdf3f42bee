/*
 * Binds a tax statement group: a title over a list of statement links, one for each BoldTax,
 * rebuilt on every bind. Tapping a link passes that BoldTax to the listener.
 */
package paystub.com.serveture.paystublibrary.ui.common.view

import android.view.LayoutInflater
import android.widget.LinearLayout

import paystub.com.serveture.paystublibrary.databinding.ItemRowTaxStatementBinding
import paystub.com.serveture.paystublibrary.databinding.ItemRowTaxStatementDetailBinding
import paystub.com.serveture.paystublibrary.domain.ListItem
import paystub.com.serveture.paystublibrary.domain.TaxStatementRowItem
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax
import paystub.com.serveture.paystublibrary.ui.BaseViewHolder
import paystub.com.serveture.paystublibrary.ui.common.adapter.TaxListItemClicked

class TaxRowViewHolder(
    private val itemBinding: ItemRowTaxStatementBinding,
    private val listener: TaxListItemClicked
) : BaseViewHolder(itemBinding) {

    override fun bind(item: ListItem) {
        (item as? TaxStatementRowItem)?.let { item ->
            item.title?.let {
                // The statement list is rendered only when the title is non-null.
                itemBinding.taxTitle.text = it
                renderList(itemBinding.container, item.statements)
            }
        }
    }

    private fun renderList(container: LinearLayout, list: List<BoldTax>) {
        // The holder is recycled, so old links are cleared first; otherwise links from an earlier
        // group would stay in front of the new ones.
        container.removeAllViews()
        list.forEach { row ->
            val layoutInflater = LayoutInflater.from(itemBinding.root.context)
            val subRowBinding = ItemRowTaxStatementDetailBinding.inflate(layoutInflater, null, false)

            // Each label shows the tax's display name and tax year, separated by " - ".
            subRowBinding.taxName.text = "${row.displayName} - ${row.taxYear}"

            // Only the label text takes taps, not the whole sub-row. Each listener captures its
            // own row, so a tap reports the BoldTax it was built from.
            subRowBinding.taxName.setOnClickListener {
                listener.onBoldTaxClick(row)
            }

            container.addView(subRowBinding.root)
        }
        container.invalidate()
    }

}
