package paystub.com.serveture.paystublibrary.ui.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import paystub.com.serveture.paystublibrary.databinding.ItemHeaderPayCheckListBoldBinding
import paystub.com.serveture.paystublibrary.databinding.ItemRowPayCheckDetailBoldBinding
import paystub.com.serveture.paystublibrary.databinding.ItemRowPayCheckListBoldBinding
import paystub.com.serveture.paystublibrary.domain.ListItem
import paystub.com.serveture.paystublibrary.domain.PayCheckDetailRowItem
import paystub.com.serveture.paystublibrary.domain.PayCheckListHeaderItem
import paystub.com.serveture.paystublibrary.ui.BaseViewHolder
import paystub.com.serveture.paystublibrary.ui.common.view.ExpandableRowViewHolder
import paystub.com.serveture.paystublibrary.ui.common.view.HeaderViewHolder
import paystub.com.serveture.paystublibrary.ui.common.view.RowViewHolder

/**
 * Shows Bold paychecks: a header card, then either older paychecks as rows or the sections of
 * one paycheck's detail. Taps on a card or row go to [listener].
 */
class BoldPayCheckListAdapter(
    private val listener: SummaryListItemClicked
) : ListAdapter<ListItem, BaseViewHolder>(DIFF) {

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PayCheckListHeaderItem -> HEADER
            is PayCheckDetailRowItem -> DETAIL
            else -> ROW
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER -> HeaderViewHolder(ItemHeaderPayCheckListBoldBinding.inflate(inflater, parent, false), listener)
            DETAIL -> ExpandableRowViewHolder(ItemRowPayCheckDetailBoldBinding.inflate(inflater, parent, false))
            else -> RowViewHolder(ItemRowPayCheckListBoldBinding.inflate(inflater, parent, false), listener)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Replaces the row at [position], e.g. with its expanded or collapsed copy.
     */
    fun setItem(payCheckDetailRowItem: PayCheckDetailRowItem, position: Int) {
        val list = currentList.toMutableList()
        list[position] = payCheckDetailRowItem
        submitList(list)
    }

    companion object {
        private const val HEADER = 0
        private const val ROW = 1
        private const val DETAIL = 2

        /**
         * A detail section stays the same row while it opens and closes, so only its content
         * changes.
         */
        private val DIFF = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                if (oldItem is PayCheckDetailRowItem && newItem is PayCheckDetailRowItem) {
                    return oldItem.row.type == newItem.row.type
                }
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                oldItem == newItem
        }
    }
}
