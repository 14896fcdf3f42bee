package com.velvotia.serveturelibrary.jobsearch.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.jobsearch.model.rgs.RGSBranch

/**
 * The branches found by a branch search: name, address and distance ("12.5 mi", "-" when
 * unknown). A tap hands the branch to the listener.
 */
class BranchAdapter(
        private val listener: OnListItemInteractionListener?
) : RecyclerView.Adapter<BranchAdapter.BranchViewHolder>() {

    private var items: List<RGSBranch> = emptyList()

    fun setList(list: ArrayList<RGSBranch>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BranchViewHolder =
            BranchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_branch, parent, false))

    override fun onBindViewHolder(holder: BranchViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class BranchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.tv_name)
        private val location: TextView = view.findViewById(R.id.tv_location)
        private val distance: TextView = view.findViewById(R.id.tv_distance)

        fun bind(item: RGSBranch) {
            name.text = item.name
            location.text = item.location?.locationString
            distance.text = item.distance?.let { "$it mi" } ?: "-"
            itemView.setOnClickListener { listener?.onListItemInteractionListener(item) }
        }
    }

    interface OnListItemInteractionListener {
        fun onListItemInteractionListener(item: RGSBranch)
    }
}
