package com.velvotia.serveturelibrary.provider.view.calendar.holder

import android.view.View
import android.widget.TextView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.Request
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import org.joda.time.DateTime

/**
 * The heading of one day in a list of sessions, e.g. "Tuesday, March 4"; the request it was made
 * for names the day. Two headings are the same item when they name the same day.
 */
class HeaderHolder(val request: Request?) : AbstractFlexibleItem<HeaderHolder.ViewHolder>() {

    init {
        isSelectable = false
    }

    private val day: DateTime?
        get() = request?.localRequestDateTime?.withTimeAtStartOfDay()

    override fun equals(other: Any?): Boolean {
        val mine = day ?: return false
        val theirs = (other as? HeaderHolder)?.day ?: return false
        return mine.isEqual(theirs)
    }

    override fun hashCode(): Int = day?.toLocalDate()?.hashCode() ?: 0

    override fun getLayoutRes(): Int = R.layout.session_header

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.title.text = day?.toString("EEEE, MMMM d") ?: ""
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        val title: TextView = view as TextView
    }
}
