package com.velvotia.serveturelibrary.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.VelvotiaNotification

/**
 * Lists stored push notifications: title, message and date, with the unread ones in bold.
 */
class NotificationHistoryAdapter : RecyclerView.Adapter<NotificationHistoryAdapter.NotificationHolder>() {

    private val items = mutableListOf<VelvotiaNotification>()

    /**
     * The notifications as shown, indexed by adapter position.
     */
    val itemList: List<VelvotiaNotification> get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification_history, parent, false)
        return NotificationHolder(view)
    }

    override fun onBindViewHolder(holder: NotificationHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Copies the notifications and redraws every row.
     */
    fun setList(list: List<VelvotiaNotification>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class NotificationHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.tv_notification_title)
        private val message: TextView = view.findViewById(R.id.tv_notification_message)
        private val date: TextView = view.findViewById(R.id.tv_notification_date)

        fun bind(item: VelvotiaNotification) {
            title.text = item.title
            title.setTypeface(null, if (item.isRead) Typeface.NORMAL else Typeface.BOLD)
            message.text = item.message
            date.text = item.date
        }
    }
}
