/*
 * Lists timesheet choices in a RecyclerView, where each row is either a job order or a time
 * period, and reports taps to the listener. setList replaces the whole list, and each bind chooses
 * the row's text and callback by whether the item has a timePeriod.
 */
package com.velvotia.serveturelibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.response.TimeSheetOrderInfo
import com.velvotia.serveturelibrary.util.LanguageManager

class ChoiceListAdapter(private val listener: OnChoiceListListener) :
    RecyclerView.Adapter<ChoiceListAdapter.ChoiceHolder>() {
    private val itemList = mutableListOf<TimeSheetOrderInfo>()


    interface OnChoiceListListener {
        fun onChoiceSelected(item:TimeSheetOrderInfo)
        fun onTimePeriodSelected(item:TimeSheetOrderInfo)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChoiceHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_choice, parent, false)
        return ChoiceHolder(view)
    }

    override fun onBindViewHolder(holder: ChoiceHolder, position: Int) {
        holder.bind(itemList[position])
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class ChoiceHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var item: TimeSheetOrderInfo? = null

        fun bind(item: TimeSheetOrderInfo) {
            this.item = item

            // A null timePeriod marks a job order: the row shows the job name, the date range, and
            // the display order with a shift count on three lines, and a tap calls
            // onChoiceSelected. Otherwise only the period text is shown and a tap calls
            // onTimePeriodSelected. Listeners are set on each bind because holders are reused for
            // other items.
            if (item.timePeriod==null){
                mView.setOnClickListener{
                    listener.onChoiceSelected(item)
                }
                itemView.findViewById<TextView>(R.id.tv_choice_name).text = item.jobName +
                        "\n${item.startDate} - ${item.endDate}" +
                        "\n${item.displayOrder} ${LanguageManager.getInstance().getString(R.string.shifts_count, item.totalCount.toString())}"
            }else{
                mView.setOnClickListener{
                    listener.onTimePeriodSelected(item)
                }
                itemView.findViewById<TextView>(R.id.tv_choice_name).text = item.timePeriod
            }
        }

    }

    fun setList(itemList: List<TimeSheetOrderInfo>) {
        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not show until setList runs again; every row is then redrawn.
        this.itemList.clear()
        this.itemList.addAll(itemList)
        notifyDataSetChanged()
    }
}
