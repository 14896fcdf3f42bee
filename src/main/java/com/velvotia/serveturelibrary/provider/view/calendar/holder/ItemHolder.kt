package com.velvotia.serveturelibrary.provider.view.calendar.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.Request
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * One session in a list of sessions: its position, date and time, and a dot in its status colour.
 * Two rows are the same item when they show the same request.
 */
class ItemHolder(val request: Request?) : AbstractFlexibleItem<ItemHolder.ViewHolder>() {

    override fun equals(other: Any?): Boolean =
        other is ItemHolder && request != null && other.request?.requestId == request.requestId

    override fun hashCode(): Int = request?.requestId ?: 0

    override fun getLayoutRes(): Int = R.layout.session_row

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        val request = request ?: return
        holder.position.text = request.jobPosition
        holder.date.text = request.requestDateString
        holder.time.text = request.requestTime
        holder.statusIcon.setColorFilter(request.getStatusColor(holder.itemView.resources))
        holder.statusIcon.contentDescription = request.statusTitle
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        val position: TextView = view.findViewById(R.id.session_language)
        val date: TextView = view.findViewById(R.id.session_date)
        val time: TextView = view.findViewById(R.id.session_time)
        val statusIcon: ImageView = view.findViewById(R.id.session_status_icon)
    }
}
