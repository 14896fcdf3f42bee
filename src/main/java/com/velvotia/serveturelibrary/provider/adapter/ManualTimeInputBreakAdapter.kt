/*
 * Shows an editable list of VelvotiaBreak entries in a RecyclerView, one row per break with a
 * start time, an end time and a delete link. The adapter holds no time logic. Taps on either time
 * go to the listener, and a delete changes itemList in place and then calls onBreaksUpdated.
 * setList replaces the whole list from outside.
 */
package com.velvotia.serveturelibrary.provider.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.provider.model.VelvotiaBreak

class ManualTimeInputBreakAdapter(private val listener: OnBreakListListener)
    : RecyclerView.Adapter<ManualTimeInputBreakAdapter.BreakHolder>() {

    /**
     * Backing list for every row. setList and the delete link change it in place, and any other
     * outside change needs a notify call before it shows.
     */
    var itemList: ArrayList<VelvotiaBreak> = arrayListOf()

    interface OnBreakListListener {
        fun onBreakStartClicked(item: VelvotiaBreak)
        fun onBreakEndClicked(item: VelvotiaBreak)
        fun onBreaksUpdated()
    }


    inner class BreakHolder(val mView: View): RecyclerView.ViewHolder(mView) {

        var item: VelvotiaBreak? = null

        /**
         * Stores the item and underlines the delete text; the result is null only when the row has
         * no breakDelete view. OR-ing the flag keeps repeated binds harmless.
         */
        fun bind(item: VelvotiaBreak): Unit? {
            this.item = item
            return itemView.findViewById<TextView>(R.id.breakDelete)?.run {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreakHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.manual_input_break_item, parent, false)
        return BreakHolder(view)
    }

    override fun onBindViewHolder(holder: BreakHolder, position: Int) {
        val b = itemList[position]
        holder.bind(b)

        holder.mView.apply {

            val breakDelete = findViewById<TextView>(R.id.breakDelete)
            val breakin = findViewById<TextView>(R.id.breakinValue)
            val breakout = findViewById<TextView>(R.id.breakoutValue)

            setOnClickListener {
                holder.item?.let {
                    val item = itemList[position]
                    holder.bind(item)

                }
            }

            breakDelete.setOnClickListener {
                // Removal goes by the holder's current position, not by item identity.
                val pos = holder.adapterPosition
                // adapterPosition is NO_POSITION while the holder has no current position, and
                // that case, like any position past the end of itemList, is ignored.
                if (pos == RecyclerView.NO_POSITION || pos >= itemList.size) return@setOnClickListener
                itemList.removeAt(pos)
                listener.onBreaksUpdated()
                notifyDataSetChanged() //just get rid of that entry...
            }

            // These listeners pass b, the item captured at this bind. Rebinding replaces the
            // listeners, so they follow the row's current item.
            breakin.setOnClickListener {
                listener.onBreakStartClicked(b)
            }
            breakout.setOnClickListener {
                listener.onBreakEndClicked(b)
            }

            // Times are shown like "9:05 AM"; when a time is null the text is cleared.
            if (b.breakStart != null) {
                breakin.text = b.breakStart!!.toString("h:mm a")
            } else {
                breakin.text = ""
            }
            if (b.breakEnd != null) {
                breakout.text = b.breakEnd!!.toString("h:mm a")
            } else {
                breakout.text = ""
            }
        } //end mView.apply

    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * A null list is ignored and leaves the current rows as they are. Otherwise its contents are
     * copied into itemList.
     */
    fun setList(itemList: List<VelvotiaBreak>?){
        if (itemList != null) {
            this.itemList.clear()
            this.itemList.addAll(itemList)
            notifyDataSetChanged()
        }
    }



}
