package paystub.com.serveture.paystublibrary.ui.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import paystub.com.serveture.paystublibrary.databinding.ItemRowTaxStatementBinding
import paystub.com.serveture.paystublibrary.domain.ListItem
import paystub.com.serveture.paystublibrary.domain.TaxStatementRowItem
import paystub.com.serveture.paystublibrary.ui.BaseViewHolder
import paystub.com.serveture.paystublibrary.ui.common.view.TaxRowViewHolder

/**
 * Lists tax statements, one row per form type. Taps go to [listener].
 */
class BoldTaxStatementsAdapter(
    private val listener: TaxListItemClicked
) : ListAdapter<ListItem, BaseViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = ItemRowTaxStatementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TaxRowViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        /**
         * A form type's row is the same row while its title is.
         */
        private val DIFF = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                (oldItem as? TaxStatementRowItem)?.title == (newItem as? TaxStatementRowItem)?.title

            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                oldItem == newItem
        }
    }
}
