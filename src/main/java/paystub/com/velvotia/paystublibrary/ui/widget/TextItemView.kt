package paystub.com.serveture.paystublibrary.ui.widget

import androidx.recyclerview.widget.RecyclerView

import paystub.com.serveture.paystublibrary.databinding.ItemTitlePayCheckListBinding
import paystub.com.serveture.paystublibrary.network.model.TextItem

/**
 * A section title of the pay list.
 */
class TextItemView(private val itemTitlePayCheckListBinding: ItemTitlePayCheckListBinding) : RecyclerView.ViewHolder(itemTitlePayCheckListBinding.root) {

    fun bind(item: TextItem) {
        itemTitlePayCheckListBinding.title.text = item.text
    }
}
