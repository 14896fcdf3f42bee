package com.velvotia.serveturelibrary.requester.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.requester.job.JobOrderReports
import com.velvotia.serveturelibrary.util.LanguageManager
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * The requester's job-order reports. Each row shows the order's name, date range, the date the
 * list is sorted by (start date for sort position 1, else the submit date), its worker counts and
 * its id. Reaching the last row asks the listener for the next page while the server reports more.
 */
class JobsAdapter(private val listener: JobsClickListener) : RecyclerView.Adapter<JobsAdapter.ViewHolder>() {

    private val items: MutableList<JobOrderReports> = ArrayList()
    private var totalCount: Int = 0
    private var sortPosition: Int = 0
    /** Set once the next page is asked for, until it arrives. */
    private var pageRequested = false

    /** Replaces the list with a first page. */
    fun setList(list: MutableList<JobOrderReports>, totalCount: Int?, sortPosition: Int) {
        items.clear()
        items.addAll(list)
        this.totalCount = totalCount ?: 0
        this.sortPosition = sortPosition
        pageRequested = false
        notifyDataSetChanged()
    }

    /** Appends a following page. */
    fun updateList(list: MutableList<JobOrderReports>, totalCount: Int?, sortPosition: Int) {
        val start = items.size
        items.addAll(list)
        this.totalCount = totalCount ?: 0
        this.sortPosition = sortPosition
        pageRequested = false
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_job_order_report, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener { listener.onJobReportClicked(item) }

        if (position == items.size - 1 && items.size < totalCount && !pageRequested) {
            pageRequested = true
            listener.onPage()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById<View>(R.id.tv_job_order_name) as TextView
        private val dates: TextView = itemView.findViewById<View>(R.id.tv_job_order_dates) as TextView
        private val sortDate: TextView = itemView.findViewById<View>(R.id.tv_job_order_sort_date) as TextView
        private val workers: TextView = itemView.findViewById<View>(R.id.tv_job_order_workers) as TextView
        private val orderId: TextView = itemView.findViewById<View>(R.id.tv_job_order_id) as TextView

        fun bind(item: JobOrderReports) {
            val language = LanguageManager.getInstance()
            name.text = item.jobName
            dates.text = "${shortDate(item.jobStartDate, item.jobStartTime)} - ${shortDate(item.jobEndDate, item.jobEndTime)}"
            sortDate.text = if (sortPosition == 1) {
                "${language.getString(R.string.requester_job_orders_sort_by_start_date)}: ${shortDate(item.jobStartDate, item.jobStartTime)}"
            } else {
                "${language.getString("requester_job_order_details_submit_date")} ${shortDate(item.jobSubmitDate)}"
            }
            workers.text = "${language.getString("requester_job_order_details_current_worker_count")} " +
                    "${item.currentWorkerCount} / ${item.totalWorkerCount}"
            orderId.text = "${language.getString("requester_job_order_details_job_order_id")} ${item.jobOrderId ?: ""}"
        }
    }

    /**
     * Reports dates are "yyyy-MM-dd"; shown as "M/d/yy". With its UTC time ("HH:mm:ss") a date is
     * taken to the device's zone, whose day it shows. Anything else is shown as it came.
     */
    private fun shortDate(date: String?, time: String? = null): String {
        date ?: return ""
        return try {
            if (time != null) return DateTime(LocalDate.parse(date).atTime(LocalTime.parse(time))
                .toEpochSecond(ZoneOffset.UTC) * 1000, DateTimeZone.getDefault()).toString("M/d/yy")
            LocalDate.parse(date).format(SHORT_DATE)
        } catch (e: DateTimeParseException) {
            date
        }
    }

    interface JobsClickListener {
        fun onJobReportClicked(item: JobOrderReports)

        /** The last loaded row came into view and more rows exist. */
        fun onPage()
    }

    companion object {
        private val SHORT_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("M/d/yy")
    }
}
