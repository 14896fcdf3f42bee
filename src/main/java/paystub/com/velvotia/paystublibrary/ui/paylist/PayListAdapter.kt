/*
 * Shows a list of paychecks in a RecyclerView, where each row's look depends only on its position.
 * setItems copies the paychecks and inserts three TextItem rows so that row 0 is a message, row 1
 * is the recent-pay title, row 2 is the first paycheck, row 3 is the older-pay title, and later
 * rows are the remaining paychecks. getItemViewType maps positions to view types,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the item to the type
 * that holder expects. The optional callback goes to the paycheck holders so they can report taps.
 */
package paystub.com.serveture.paystublibrary.ui.paylist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import paystub.com.serveture.paystublibrary.R
import paystub.com.serveture.paystublibrary.databinding.ItemTitlePayCheckListBinding
import paystub.com.serveture.paystublibrary.databinding.ListItemHeaderBinding
import paystub.com.serveture.paystublibrary.databinding.ListItemHeaderMessageBinding
import paystub.com.serveture.paystublibrary.databinding.ListItemNormalBinding
import paystub.com.serveture.paystublibrary.network.model.Item
import paystub.com.serveture.paystublibrary.network.model.PayCheck
import paystub.com.serveture.paystublibrary.network.model.TextItem
import paystub.com.serveture.paystublibrary.ui.widget.HeaderItemView
import paystub.com.serveture.paystublibrary.ui.widget.HeaderMessageItemView
import paystub.com.serveture.paystublibrary.ui.widget.PayCheckLessDetailView
import paystub.com.serveture.paystublibrary.ui.widget.TextItemView
import paystub.com.serveture.paystublibrary.util.AppName
import paystub.com.serveture.paystublibrary.util.DataManager

class PayListAdapter(val context: Context, val callback: OnItemClicked?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes. They only need to differ from each other, because getItemViewType returns
     * them and onCreateViewHolder compares against them.
     */
    private var TEXT = 0
    private val HEADER = 1
    private val NORMAL = 2
    private val MESSAGE = 3

    /**
     * Paycheck holders call this with the PayCheck whose row or card was tapped.
     */
    interface OnItemClicked {
        fun onClicked(item: Item)
    }

    /**
     * Holds PayCheck and TextItem entries mixed together, in the position layout that setItems
     * builds.
     */
    val list: MutableList<Item> = mutableListOf()

    /**
     * For one paycheck p1, the list becomes [msg, p1], then [msg, recent, p1], then [msg, recent,
     * p1, older]. Adding at index 3 works because the size is 3 at that point. An empty input
     * leaves the list empty and adds no titles.
     */
    fun setItems(list: List<PayCheck>) {
        this.list.clear()

        if (list.isNotEmpty()) {
            this.list.addAll(list)
            // Only the STAFFMARK app shows the top message text; other apps get an empty message
            // row so the positions stay the same.
            if (DataManager.getInstance().currentApp == AppName.STAFFMARK) {
                this.list.add(0, TextItem(context.getString( R.string.top_message)))
            } else {
                this.list.add(0, TextItem(""))
            }

            this.list.add(1, TextItem(context.getString( R.string.recet_pay)))
            this.list.add(3, TextItem(context.getString( R.string.older_pay)))
        }

        // The whole list is replaced, so every row is invalidated instead of reporting each
        // change.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The type depends on position alone, not on the item's class, so the layout from setItems
     * must hold for the casts in onBindViewHolder to succeed.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> MESSAGE
            1 -> TEXT
            2 -> HEADER
            3 -> TEXT
            else -> NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TEXT) {
            val listItemTextBinding = ItemTitlePayCheckListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TextItemView(listItemTextBinding)
        } else if (viewType == MESSAGE) {
            val listItemHeaderMessageBinding = ListItemHeaderMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HeaderMessageItemView(listItemHeaderMessageBinding)
        } else if (viewType == HEADER) {
            val listItemHeaderBinding = ListItemHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HeaderItemView(listItemHeaderBinding)
        } else if (viewType == NORMAL) {
            val listItemNormalBinding = ListItemNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PayCheckLessDetailView(listItemNormalBinding)
        }

        // Any view type not matched above also gets a header holder.
        val listItemHeaderBinding = ListItemHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HeaderItemView(listItemHeaderBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 2 (header) and positions from 4 on are expected to hold PayCheck; positions 0,
        // 1 and 3 are expected to hold TextItem.
        val item = list[position]

        if (holder is HeaderItemView) {
            holder.bind(item as PayCheck, callback, false)
        } else if (holder is TextItemView) {
            holder.bind(item as TextItem)
        } else if (holder is PayCheckLessDetailView) {
            holder.bind(item as PayCheck, callback)
        } else if (holder is HeaderMessageItemView) {
            holder.bind(item as TextItem)
        }
    }
}
