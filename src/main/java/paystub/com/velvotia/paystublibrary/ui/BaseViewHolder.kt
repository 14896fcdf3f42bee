package paystub.com.serveture.paystublibrary.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import paystub.com.serveture.paystublibrary.domain.ListItem

/**
 * A holder over one row binding that can show any [ListItem]; each holder binds the kind it knows.
 */
abstract class BaseViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(item: ListItem)
}
