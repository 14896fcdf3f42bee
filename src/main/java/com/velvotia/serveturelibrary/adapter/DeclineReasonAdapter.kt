/*
 * Lists decline reasons with checkboxes that act as a single choice. selectedItem holds the chosen
 * reason together with the checkbox now showing it, so checking another reason can untick the old
 * box directly, and reasons are matched by id.
 */
package com.velvotia.serveturelibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.DeclineReason

class DeclineReasonAdapter() :
    RecyclerView.Adapter<DeclineReasonAdapter.AddressHolder>() {
    private val itemList = mutableListOf<DeclineReason>()
    var deleteShown: Boolean = false
    var selectedItem: Pair<DeclineReason, CheckBox>? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddressHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_decline_reason, parent, false)
        return AddressHolder(view)
    }

    override fun onBindViewHolder(holder: AddressHolder, position: Int) {
        holder.bind(itemList[position])
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class AddressHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var item: DeclineReason? = null

        fun bind(item: DeclineReason) {
            this.item = item
            // With only one reason the checkbox is neither set nor given a listener, so this row
            // never changes selectedItem.
            if(itemList.size>1){
                val checkBox = itemView.findViewById<CheckBox>(R.id.check_box_reason)
                // The listener is removed first, so setting isChecked on a recycled view does not
                // fire the previous item's listener.
                checkBox.setOnCheckedChangeListener(null)
                val isSelected = selectedItem != null && selectedItem!!.first.id == item.id
                checkBox.isChecked = isSelected
                if (isSelected) {
                    // Re-pairs the selection with this holder's checkbox, since the earlier box
                    // may now show another reason.
                    selectedItem = Pair(selectedItem!!.first, checkBox)
                }
                checkBox.setOnCheckedChangeListener { compoundButton, b ->
                    if(b){
                        if(selectedItem==null){
                            selectedItem = Pair(item,itemView.findViewById(R.id.check_box_reason))
                        }else if(selectedItem!!.first.id!= item.id){
                            // Order matters: unticking the old box runs its listener, which clears
                            // selectedItem while it still names the old reason, and the next line
                            // then stores the new pair. With A chosen, ticking B unticks A,
                            // clears, then sets B and its box. The identity check skips a box that
                            // is this same view.
                            if (selectedItem!!.second !== compoundButton) selectedItem!!.second.isChecked = false
                            selectedItem = Pair(item,itemView.findViewById(R.id.check_box_reason))
                        }
                    }else if(selectedItem!=null && selectedItem!!.first.id == item.id){
                        selectedItem = null
                    }

                }
            }
            itemView.findViewById<TextView>(R.id.tv_reason).text = item.reason
        }

    }


    fun setList(itemList: List<DeclineReason>) {
        this.itemList.clear()
        this.itemList.addAll(itemList)
        notifyDataSetChanged()
    }
}
