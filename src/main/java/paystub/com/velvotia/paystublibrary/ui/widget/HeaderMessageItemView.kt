/*
 * A RecyclerView holder for the top message row. bind renders the TextItem text as HTML and lets
 * the user tap links inside it.
 */
package paystub.com.serveture.paystublibrary.ui.widget

import android.text.method.LinkMovementMethod

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import paystub.com.serveture.paystublibrary.databinding.ListItemHeaderMessageBinding
import paystub.com.serveture.paystublibrary.network.model.TextItem

class HeaderMessageItemView(private val listItemHeaderMessageBinding: ListItemHeaderMessageBinding) : RecyclerView.ViewHolder(listItemHeaderMessageBinding.root) {

    fun bind(item: TextItem) {
        listItemHeaderMessageBinding.tvMessage.text = HtmlCompat.fromHtml(item.text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod, links in the parsed HTML are shown but do not respond to
        // taps.
        listItemHeaderMessageBinding.tvMessage.movementMethod = LinkMovementMethod.getInstance()
    }
}
