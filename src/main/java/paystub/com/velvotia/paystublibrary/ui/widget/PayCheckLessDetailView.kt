/*
 * The RecyclerView holder for ordinary paycheck rows. It shows the check date, gross pay and
 * take-home pay, and reports a tap on the row through the optional callback.
 */
package paystub.com.serveture.paystublibrary.ui.widget

import androidx.recyclerview.widget.RecyclerView

import paystub.com.serveture.paystublibrary.R
import paystub.com.serveture.paystublibrary.databinding.ListItemNormalBinding
import paystub.com.serveture.paystublibrary.network.model.PayCheck
import paystub.com.serveture.paystublibrary.ui.paylist.PayListAdapter

class PayCheckLessDetailView(private val listItemNormalBinding: ListItemNormalBinding) : RecyclerView.ViewHolder(listItemNormalBinding.root) {

    fun bind(item: PayCheck, callback: PayListAdapter.OnItemClicked?) {
        // A null date or amount sets the text to null, which also clears any value left from an
        // earlier binding of this recycled holder.
        listItemNormalBinding.date.text = item.localCheckDate?.toString(itemView.context.getString(R.string.american_date_format))
        listItemNormalBinding.tvGrossValue.text = item.grossPay?.formatTwoDecimals()
        listItemNormalBinding.tvTakeHomeValue.text = item.netPay?.formatTwoDecimals()

        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows.
        itemView.setOnClickListener { callback?.onClicked(item) }
    }
}
