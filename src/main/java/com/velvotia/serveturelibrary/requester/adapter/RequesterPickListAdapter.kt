/*
 * Shows a filtered list of provider items in a RecyclerView, each row with name, city, profile
 * image, rating and a selection circle. The full list is stored unfiltered, and every count, bind
 * and lookup works on a fresh copy holding only items whose shouldShow() is true. Taps on a row
 * are reported to the listener. Taps on the circle flip the item's selection, report it, then
 * redraw that row through updateItem.
 */
package com.velvotia.serveturelibrary.requester.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.requester.ProviderDetailsListItem
import com.velvotia.serveturelibrary.util.loadUrl

import de.hdodenhof.circleimageview.CircleImageView

import me.zhanghai.android.materialratingbar.MaterialRatingBar

class RequesterPickListAdapter(private val listener: OnRequesterPickListItemListener?) :
    RecyclerView.Adapter<RequesterPickListAdapter.RequesterPickListViewHolder>() {

    private var itemList: ArrayList<ProviderDetailsListItem>? = null

    /**
     * Builds a new filtered copy on every call, so positions always refer to visible items only,
     * never to indexes in the stored list; returns null when no list has been set.
     */
    private fun getItemList(): ArrayList<ProviderDetailsListItem>? {
        return itemList?.filter { it.shouldShow() }?.toMutableList()?.toCollection(ArrayList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequesterPickListViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_requester_pick_list, parent, false)
        return RequesterPickListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return getItemList()?.size ?: 0
    }

    override fun onBindViewHolder(holder: RequesterPickListViewHolder, position: Int) {
        // The position indexes the filtered list. The click handler reads holder.item when the tap
        // happens, so it reports whatever item the holder was last bound to.
        holder.bind(getItemList()?.get(position))

        holder.itemView.setOnClickListener {
            listener?.onRequesterPickListItemClicked(holder.item)
        }
    }

    fun updateList(itemList: ArrayList<ProviderDetailsListItem>?) {
        this.itemList = itemList
        // Redraws every row, since the new list may change how many items pass the filter.
        this.notifyDataSetChanged()
    }

    fun updateItem(item: ProviderDetailsListItem) {
        getItemList()?.let {
            // The position comes from the filtered list, using the item's equals, so it matches
            // the positions the adapter reports.
            this.notifyItemChanged(it.indexOf(item))
        }
    }

    interface OnRequesterPickListItemListener {
        fun onRequesterPickListItemClicked(item: ProviderDetailsListItem?)
        fun onRequesterPickListItemSelectClicked(item: ProviderDetailsListItem?)
    }

    inner class RequesterPickListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var item: ProviderDetailsListItem? = null
        /**
         * Returns null and leaves the views unchanged when item is null; otherwise it returns the
         * result of the run block.
         */
        fun bind(item: ProviderDetailsListItem?): Unit? {
            this.item = item
            return item?.run {
                itemView.findViewById<TextView>(R.id.tv_name)?.setText(this.name)
                itemView.findViewById<TextView>(R.id.tv_city)?.setText(this.city)
                if (isSelected)
                    itemView.findViewById<ImageView>(R.id.iv_checkbox)
                        .setImageResource(R.drawable.circle_selected)
                else
                    itemView.findViewById<ImageView>(R.id.iv_checkbox)
                        .setImageResource(R.drawable.circle_add)

                itemView.findViewById<CircleImageView>(R.id.iv_profile)?.let {
                    it.loadUrl(this.profileUrl, R.drawable.profile_img_placeholder)
                }

                itemView.findViewById<ImageView>(R.id.iv_checkbox)?.setOnClickListener {
                    // Updates the model before telling the listener, so the listener sees the new
                    // selection. updateItem then redraws the row with the matching circle.
                    isSelected = !isSelected
                    isVisible = true
                    listener?.onRequesterPickListItemSelectClicked(this)
                    updateItem(this)
                }
                itemView.findViewById<MaterialRatingBar>(R.id.rb_rating)?.rating =
                    rating.toFloat()
            }
        }

    }
}
