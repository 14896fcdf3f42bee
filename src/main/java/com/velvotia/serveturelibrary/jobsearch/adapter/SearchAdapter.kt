/*
 * Shows job search results in a RecyclerView, optionally followed by one footer row that is not
 * part of the submitted list. ListAdapter diffs each submitted list with
 * SearchAdapterDiffCallback, while getItemCount and getItemViewType add the footer slot at index
 * currentList.size when isFooterVisible is true. A click on an item row passes its bound
 * JobSearchItem to the listener, and a click on the footer calls startApplyProcess. What each row
 * shows depends on global configuration, the app id and the item's concrete type.
 */
package com.velvotia.serveturelibrary.jobsearch.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.databinding.ItemFooterSearchBinding
import com.velvotia.serveturelibrary.databinding.ItemSearchBinding
import com.velvotia.serveturelibrary.jobsearch.model.BoldJobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSExternalJob
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.util.AppConfig
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.ViewUtil
import com.velvotia.serveturelibrary.util.asVisibility

class SearchAdapter constructor(
    private val mListener: OnListItemInteractionListener?,
    isFooterVisible: Boolean?
) : ListAdapter<Any, RecyclerView.ViewHolder>(
    SearchAdapterDiffCallback
) {
    private enum class ViewType {
        FOOTER, ITEM
    }

    /**
     * Only true shows the footer; null and false both hide it.
     */
    private var isFooterVisible: Boolean? = isFooterVisible

    object SearchAdapterDiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Two entries count as the same row only when both are JobSearchItem and match on orderId
         * and jobOrderId; any other pair is treated as different, so DiffUtil removes and inserts
         * it rather than updating it.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is JobSearchItem && newItem is JobSearchItem -> oldItem.orderId == newItem.orderId && oldItem.jobOrderId == newItem.jobOrderId
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Relies on equals; for a data class such as BoldJobSearchItem that compares only
            // constructor fields, so a changed distance alone is not a content change.
            return oldItem == newItem
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            ViewType.FOOTER.ordinal -> {
                viewHolder = SearchFooterViewHolder(
                    ItemFooterSearchBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            ViewType.ITEM.ordinal -> {
                viewHolder = SearchItemViewHolder(
                    ItemSearchBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
            }
        }


        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SearchFooterViewHolder -> {
                holder.binding.root.setOnClickListener {
                    mListener?.startApplyProcess()
                }
            }
            is SearchItemViewHolder -> {
                // The cast requires every entry of the submitted list to be a JobSearchItem; the
                // footer position never reaches here because it gets the footer holder.
                holder.bind(getItem(position) as JobSearchItem)
                holder.binding.root.setOnClickListener {
                    // Reads holder.item at click time, so a recycled holder reports the item from
                    // its latest bind.
                    holder.item?.let { mListener?.onListItemInteractionListener(it) }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With the footer on and 3 items, positions 0 to 2 are items and position 3 is the footer.
        return if (isFooterVisible == true && position == currentList.size) {
            ViewType.FOOTER.ordinal
        } else {
            ViewType.ITEM.ordinal
        }
    }

    override fun getItemCount(): Int = currentList.size + if (isFooterVisible == true) 1 else 0

    fun setFooterItem(isFooterNeeded: Boolean) {
        isFooterVisible = isFooterNeeded
        // The footer is counted outside the diffed list, so the whole adapter is redrawn to add or
        // drop it.
        notifyDataSetChanged()
    }

    inner class SearchItemViewHolder(val binding: ItemSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var item: JobSearchItem? = null

        fun bind(item: JobSearchItem) {
            this.item = item

            binding.tvName.text = item.jobTitle

            // With the flag set only the region shows, e.g. "TX"; otherwise municipality "Austin"
            // and region "TX" give "Austin, TX", and null or empty parts are skipped.
            val locationList = if (DataManager.configInfo.isSuperHideAddress) {
                listOf(item.region)
            } else {
                listOf(item.municipality, item.region)
            }

            val locationText = locationList.filterNot { it.isNullOrEmpty() }.joinToString(", ")

            binding.tvLocation.text = if (locationText.isNotEmpty()) locationText else ""

            // These checks run first, so the branch below can still hide both views when startDate
            // is null.
            binding.tvDate.visibility = if (ConfigInfo.shouldShowDate()) View.VISIBLE else View.GONE
            binding.tvTime.visibility = if (AppConfig.getAppName(Config.instance.appId) == AppName.avionte || AppConfig.getAppName(Config.instance.appId) == AppName.reserve) {
                View.GONE
            } else {
                asVisibility(ConfigInfo.shouldShowTime())
            }

            // Bold items already hold startDate as a display string, so it is shown as is and the
            // time is cleared.
            if (item is BoldJobSearchItem) {
                binding.tvDate.text = item.startDate
                binding.tvTime.text = null

            } else if (item.startDate != null) {
                // Here startDate must be a numeric string, or toLong throws NumberFormatException;
                // the same value feeds both the date and the hh:mm time.
                binding.tvDate.text = ViewUtil.getDate(
                    item.startDate!!.toLong(),
                    "MMM dd, yyyy"
                )
                binding.tvTime.text = ViewUtil.getDate(
                    item.startDate!!.toLong(),
                    "hh:mm"
                )
            } else {
                binding.tvDate.visibility = View.GONE
                binding.tvTime.visibility = View.GONE
            }

            // Remote external jobs hide the distance; other rows show it, e.g. 12 becomes "12 mi"
            // and null becomes "-".
            if (item is RGSExternalJob && item.isRemote) {
                binding.tvDistance.visibility = View.GONE
            } else {
                binding.tvDistance.visibility = View.VISIBLE
                binding.tvDistance.text = item.distance?.let { "$it mi" } ?: "-"
            }
        }
    }

    inner class SearchFooterViewHolder constructor(val binding: ItemFooterSearchBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnListItemInteractionListener  {
        fun startApplyProcess()
        /**
         * The empty default body means implementers only have to provide startApplyProcess.
         */
        fun onListItemInteractionListener(item: JobSearchItem) {
        }
    }
}
