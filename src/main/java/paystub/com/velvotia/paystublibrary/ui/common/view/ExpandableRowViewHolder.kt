/*
 * Binds one collapsible pay-detail section: a title and sum tinted by the row's type, an arrow,
 * and a container of sub-rows that is rebuilt on every bind. Tapping the section gives the adapter
 * a copy of the row with expanded flipped, placed at this holder's position. The private color
 * extension turns the row type into a color resource, and both the title and the arrow use it.
 */
package paystub.com.serveture.paystublibrary.ui.common.view

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import paystub.com.serveture.paystublibrary.R
import paystub.com.serveture.paystublibrary.databinding.ItemRowPayCheckDetailBoldBinding
import paystub.com.serveture.paystublibrary.databinding.ItemRowPayDetailsBoldBinding
import paystub.com.serveture.paystublibrary.domain.BoldPayDetailRow
import paystub.com.serveture.paystublibrary.domain.ListItem
import paystub.com.serveture.paystublibrary.domain.PayCheckDetailRowItem
import paystub.com.serveture.paystublibrary.ui.BaseViewHolder
import paystub.com.serveture.paystublibrary.ui.common.adapter.BoldPayCheckListAdapter
import paystub.com.serveture.paystublibrary.util.visible

class ExpandableRowViewHolder(
    private val itemBinding: ItemRowPayCheckDetailBoldBinding,
) : BaseViewHolder(itemBinding) {

    /**
     * Only a PayCheckDetailRowItem with a non-null row is bound. Any other ListItem leaves the
     * views unchanged.
     */
    override fun bind(item: ListItem) {
        (item as? PayCheckDetailRowItem)?.row?.let { row ->

            itemBinding.boldTitle.text = row.title
            // The title and the arrow tint resolve the same resource from the row type, so the two
            // always match.
            itemBinding.boldTitle.setTextColor(
                ContextCompat.getColor(
                    itemBinding.boldTitle.context,
                    row.getColor()
                )
            )
            // The arrow points up when the section is open and down when it is closed.
            if (row.expanded) {
                itemBinding.arrowIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemBinding.boldTitle.context,
                        R.drawable.arrow_up
                    )
                )
            } else {
                itemBinding.arrowIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemBinding.boldTitle.context,
                        R.drawable.intercom_list_arrow_down
                    )
                )
            }
            itemBinding.arrowIcon.setColorFilter(
                ContextCompat.getColor(
                    itemBinding.boldTitle.context,
                    row.getColor()
                )
            )
            itemBinding.boldSum.text = row.sum

            // Visibility follows expanded, but the sub-rows below are rebuilt either way, so a
            // collapsed section already holds its children when it opens.
            itemBinding.container.visible(row.expanded)
            renderList(itemBinding.container, row.list)

            itemBinding.root.setOnClickListener {
                // The flip is computed from the row captured in this bind, so the next tap
                // reverses it only after the holder is rebound with the replaced item. If the
                // bound adapter is not a BoldPayCheckListAdapter, the tap does nothing.
                val changedRow = row.copy(expanded = !row.expanded)
                (bindingAdapter as? BoldPayCheckListAdapter)?.setItem(
                    payCheckDetailRowItem = PayCheckDetailRowItem(changedRow),
                    position = absoluteAdapterPosition
                )
            }
        }
    }

    private fun renderList(container: LinearLayout, list: List<BoldPayDetailRow.SubRow>) {
        // Holders are recycled, so old sub-rows are cleared first; otherwise each bind would
        // append to the previous list. An empty list leaves the container empty.
        container.removeAllViews()
        list.forEach { row ->
            val layoutInflater = LayoutInflater.from(itemBinding.root.context)
            // The sub-row is inflated without a parent, so its root gets the container's default
            // LinearLayout params when it is added.
            val subRowBinding = ItemRowPayDetailsBoldBinding.inflate(layoutInflater, null, false)

            subRowBinding.rowName.text = row.title
            // An empty firstValue hides the middle column with GONE so that it takes no space, and
            // the row shows only its title and second value.
            if (row.firstValue.isEmpty()) {
                subRowBinding.rowMiddleValue.visibility = View.GONE
            } else {
                subRowBinding.rowMiddleValue.visibility = View.VISIBLE
            }
            subRowBinding.rowMiddleValue.text = row.firstValue
            subRowBinding.rowValue.text = row.secondValue

            container.addView(subRowBinding.root)
        }
        container.invalidate()
    }

    /**
     * This returns a color resource id, not a resolved color, so callers pass it through
     * ContextCompat.getColor. The when covers every Type, so no fallback branch exists.
     */
    @ColorRes
    private fun BoldPayDetailRow.getColor() : Int {
        return when(type) {
            BoldPayDetailRow.Type.TAXES -> R.color.bold_taxes_red
            BoldPayDetailRow.Type.DEDUCTIONS -> R.color.bold_deductions_orange
            BoldPayDetailRow.Type.BENEFITS -> R.color.bold_text_blue
            BoldPayDetailRow.Type.HOURS -> R.color.bold_hours_blue
            BoldPayDetailRow.Type.BANKING -> R.color.bold_gross_green_banking
        }
    }
}
