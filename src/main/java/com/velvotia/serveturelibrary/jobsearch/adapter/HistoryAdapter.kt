package com.velvotia.serveturelibrary.jobsearch.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobSearchHistory
import com.velvotia.staffmark.databinding.ItemHistoryBinding

/**
 * The saved job searches, newest first: the searched text and its day.
 */
class HistoryAdapter(
        private val listener: OnListItemInteractionListener?
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    private var items: List<ExternalJobSearchHistory> = emptyList()

    fun setList(list: ArrayList<ExternalJobSearchHistory>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder =
            HistoryViewHolder(ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class HistoryViewHolder(private val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ExternalJobSearchHistory) {
            binding.tvName.text = item.searchText
            binding.tvDate.text = item.date
            binding.root.setOnClickListener { listener?.onHistoryClicked(item) }
        }
    }

    interface OnListItemInteractionListener {
        fun onHistoryClicked(item: ExternalJobSearchHistory)
    }
}
