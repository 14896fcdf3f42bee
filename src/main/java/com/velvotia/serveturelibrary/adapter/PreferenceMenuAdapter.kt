package com.velvotia.serveturelibrary.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.databinding.ItemPreferencesAvailabilityHeaderBinding
import com.velvotia.serveturelibrary.util.ColorUtil
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * The weekly availability grid: a header row, then one row per day with its four parts of the day.
 * A day holds at most one part; the map given to [setList] is the one the listener updates, so a
 * tapped row is redrawn from it.
 */
class PreferenceMenuAdapter(
    private val listener: DayAvailabilityClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class PartOfDay { DAWN, DAY, NIGHT, ALL_DAY }

    interface DayAvailabilityClickListener {
        /**
         * [position] is the adapter position of the day: 1 (Sunday) to 7 (Saturday).
         */
        fun availabilitySelected(position: Int, period: PartOfDay)
    }

    private var days: List<String> = emptyList()
    private var selected: Map<Int, PartOfDay> = emptyMap()

    /**
     * [days] starts with the header entry at position 0; [selected] maps a day's position to its
     * part of the day.
     */
    fun setList(days: List<String>, selected: MutableMap<Int, PartOfDay>) {
        this.days = days
        this.selected = selected
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_DAY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            val header = ItemPreferencesAvailabilityHeaderBinding.inflate(inflater, parent, false).root
            // The header layout's root fills its parent; as a list row it only wraps its content.
            header.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            HeaderHolder(header)
        } else {
            DayHolder(inflater.inflate(R.layout.item_preferences_availability, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DayHolder) holder.bind(position)
    }

    override fun getItemCount(): Int = days.size

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val dayName: TextView = view.findViewById(R.id.tv_availability_day)
        private val parts: Map<PartOfDay, TextView> = mapOf(
            PartOfDay.DAWN to view.findViewById(R.id.tv_availability_dawn),
            PartOfDay.DAY to view.findViewById(R.id.tv_availability_day_time),
            PartOfDay.NIGHT to view.findViewById(R.id.tv_availability_night),
            PartOfDay.ALL_DAY to view.findViewById(R.id.tv_availability_all_day)
        )

        fun bind(position: Int) {
            dayName.text = days[position]
            parts.forEach { (period, partView) ->
                partView.text = LanguageManager.getInstance().getString(labelOf(period))
                val isSelected = selected[position] == period
                partView.setBackgroundColor(if (isSelected) ColorUtil.getPrimaryColor() else Color.TRANSPARENT)
                partView.setTextColor(if (isSelected) Color.WHITE else Color.BLACK)
                partView.setOnClickListener {
                    val day = bindingAdapterPosition
                    if (day == RecyclerView.NO_POSITION) return@setOnClickListener
                    listener.availabilitySelected(day, period)
                    notifyItemChanged(day)
                }
            }
        }
    }

    private fun labelOf(period: PartOfDay): Int = when (period) {
        PartOfDay.DAWN -> R.string.preferences_part_dawn
        PartOfDay.DAY -> R.string.preferences_part_day
        PartOfDay.NIGHT -> R.string.preferences_part_night
        PartOfDay.ALL_DAY -> R.string.preferences_part_all_day
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_DAY = 1
    }
}
