package com.velvotia.serveturelibrary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.databinding.ListChoiceRowBinding
import com.velvotia.serveturelibrary.model.SingleChoiceItem

/**
 * Lists single-choice entries by name, one row each. Subclasses decide what a tap on a row does.
 */
open class SingleChoiceAdapter(
    private val context: Context,
    list: List<SingleChoiceItem>?
) : RecyclerView.Adapter<SingleChoiceAdapter.ViewHolder>() {

    protected val choices: List<SingleChoiceItem> = list ?: emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListChoiceRowBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.listChoiceText.text = choices[position].name
    }

    override fun getItemCount(): Int = choices.size

    class ViewHolder(val binding: ListChoiceRowBinding) : RecyclerView.ViewHolder(binding.root)
}
