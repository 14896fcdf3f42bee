package paystub.com.serveture.paystublibrary.ui.widget

import androidx.recyclerview.widget.RecyclerView

import paystub.com.serveture.paystublibrary.databinding.ListItemHeaderBinding
import paystub.com.serveture.paystublibrary.network.model.PayCheck
import paystub.com.serveture.paystublibrary.ui.paylist.PayListAdapter

/**
 * The most recent paycheck as a chart card.
 */
class HeaderItemView(private val listItemHeaderBinding: ListItemHeaderBinding) : RecyclerView.ViewHolder(listItemHeaderBinding.root) {

    fun bind(item: PayCheck, callback: PayListAdapter.OnItemClicked?, showDetail: Boolean) {
        listItemHeaderBinding.chartCardView.setData(item, callback, showDetail)
    }
}
