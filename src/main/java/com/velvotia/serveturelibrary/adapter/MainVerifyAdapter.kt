/*
 * Shows a list of timesheet requests as rows for verifying workers and rating them, and lets the
 * user search the list. setList stores both the displayed list and a separate full copy.
 * filterList rebuilds the displayed list from that copy and redraws it. bind chooses which time
 * fields to show from each row's status, and sets up the verify and rating controls from the
 * verified flag. Row taps, verify taps and unverify taps are passed to the OnVerifyListListener
 * given to the constructor.
 */
package com.velvotia.serveturelibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.model.TimeSheetRequest
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter
import com.velvotia.serveturelibrary.util.ColorUtil
import com.velvotia.serveturelibrary.util.formatBreakHoursAndMinutes
import com.velvotia.serveturelibrary.util.formatDate
import com.velvotia.serveturelibrary.util.formatHoursAndMinutesShorter
import com.velvotia.serveturelibrary.util.verifySetText

import java.util.Locale

class MainVerifyAdapter(private val listener: OnVerifyListListener) : RecyclerView.Adapter<MainVerifyAdapter.VerifyHolder>() {

    /**
     * Rows currently displayed, and what getItemCount and onBindViewHolder read. filterList
     * replaces this reference rather than editing the list in place.
     */
    var itemList: MutableList<TimeSheetRequest> = mutableListOf()
    /**
     * Full list from the last non-null setList call, which every search filters from.
     */
    private var originalList: MutableList<TimeSheetRequest> = mutableListOf()

    /**
     * Rows are reused for different requests, so bind sets every view it depends on again each
     * time.
     */
    inner class VerifyHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var item: TimeSheetRequest? = null

        fun bind(item: TimeSheetRequest) {
            this.item = item
            // A null status or any unlisted value, "Canceled" included, goes to the else branch,
            // where every time and date field shows "-".
            when (item.status) {
                "Active" -> {
                    itemView.findViewById<TextView>(R.id.tv_title_check_in_value).verifySetText(MainVerifyPresenter.timeFormatTo12HoursLocale(item.checkinTime))
                    // The check-out time is not stored for active requests. It is worked out by
                    // passing the check-in time, plus the duration in minutes converted by
                    // formatMinutesToHoursAndMinutes, to addHoursToHours24Format.
                    val checkOutTime = MainVerifyPresenter.addHoursToHours24Format(item.checkinTime, MainVerifyPresenter.formatMinutesToHoursAndMinutes(item.duration))
                    itemView.findViewById<TextView>(R.id.tv_title_check_out_value).verifySetText(MainVerifyPresenter.timeFormatTo12HoursLocale(checkOutTime))
                    // True when breakTotalTime is null or is neither 0 nor -1. Both 0 and -1 show
                    // "-" and leave the full duration as the worked time.
                    if ((item.breakTotalTime == null || item.breakTotalTime != 0) && (item.breakTotalTime == null || item.breakTotalTime != -1)) {
                        itemView.findViewById<TextView>(R.id.tv_title_break_value).formatBreakHoursAndMinutes(item.breakTotalTime)
                        // Worked time is the duration minus the break, with a null break counted
                        // as 0. For example, 480 minutes with a 30-minute break shows 450 minutes.
                        itemView.findViewById<TextView>(R.id.tv_title_time_worked_value).formatHoursAndMinutesShorter(item.duration!!.minus(item.breakTotalTime ?: 0))
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_title_break_value).text = "-"
                        itemView.findViewById<TextView>(R.id.tv_title_time_worked_value).formatHoursAndMinutesShorter(item.duration)
                    }

                    // A null or empty check-in date shows "-". Otherwise the text is parsed with
                    // the "yyyy-MM-dd" pattern and shown in the "EEE MMM dd, yyyy" pattern.
                    if (item.checkinDate != null) {
                        if (item.checkinDate!!.isEmpty()) {
                            itemView.findViewById<TextView>(R.id.tv_date).text = "-"
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_date).formatDate(
                                item.checkinDate!!,
                                "EEE MMM dd, yyyy",
                                "yyyy-MM-dd"
                            )
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_date).text = "-"
                    }
                }
                "Completed" -> {
                    // Completed requests show the stored check-out time and requestTotalTime, not
                    // times derived from the duration.
                    itemView.findViewById<TextView>(R.id.tv_title_check_in_value).verifySetText(
                        MainVerifyPresenter.timeFormatTo12HoursLocale(item.checkinTime)
                    )
                    itemView.findViewById<TextView>(R.id.tv_title_check_out_value).verifySetText(
                        MainVerifyPresenter.timeFormatTo12HoursLocale(item.checkoutTime)
                    )
                    // As in the Active branch, a break of 0 or -1 shows "-".
                    if (item.breakTotalTime == null || item.breakTotalTime != 0) {
                        if (item.breakTotalTime == null || item.breakTotalTime != -1) {
                            itemView.findViewById<TextView>(R.id.tv_title_break_value).formatBreakHoursAndMinutes(item.breakTotalTime)
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_title_break_value).text = "-"
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_title_break_value).text = "-"
                    }
                    itemView.findViewById<TextView>(R.id.tv_title_time_worked_value).formatHoursAndMinutesShorter(item.requestTotalTime)

                    if (item.checkinDate != null) {
                        if (item.checkinDate!!.isEmpty()) {
                            itemView.findViewById<TextView>(R.id.tv_date).text = "-"
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_date).formatDate(
                                item.checkinDate!!,
                                "EEE MMM dd, yyyy",
                                "yyyy-MM-dd"
                            )
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_date).text = "-"
                    }
                }
                "Committed" -> {
                    // Committed requests use requestTime and requestDate instead of the check-in
                    // fields. They never show a break, and the worked time is the whole duration.
                    itemView.findViewById<TextView>(R.id.tv_title_check_in_value).verifySetText(MainVerifyPresenter.timeFormatTo12HoursLocale(item.requestTime))
                    val checkOutTime = MainVerifyPresenter.addHoursToHours24Format(item.requestTime, MainVerifyPresenter.formatMinutesToHoursAndMinutes(item.duration))
                    itemView.findViewById<TextView>(R.id.tv_title_check_out_value).verifySetText(MainVerifyPresenter.timeFormatTo12HoursLocale(checkOutTime))
                    itemView.findViewById<TextView>(R.id.tv_title_break_value).text = "-"
                    itemView.findViewById<TextView>(R.id.tv_title_time_worked_value).formatHoursAndMinutesShorter(item.duration)

                    if (item.requestDate != null) {
                        if (item.requestDate!!.isEmpty()) {
                            itemView.findViewById<TextView>(R.id.tv_date).text = "-"
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_date).formatDate(
                                item.requestDate!!,
                                "EEE MMM dd, yyyy",
                                "yyyy-MM-dd"
                            )
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_date).text = "-"
                    }
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tv_title_check_in_value).text = "-"
                    itemView.findViewById<TextView>(R.id.tv_title_check_out_value).text = "-"
                    itemView.findViewById<TextView>(R.id.tv_title_break_value).text = "-"
                    itemView.findViewById<TextView>(R.id.tv_title_time_worked_value).text = "-"
                    itemView.findViewById<TextView>(R.id.tv_date).text = "-"
                }
            }
            itemView.findViewById<TextView>(R.id.tv_user_name).verifySetText(item.workerName)

            itemView.findViewById<TextView>(R.id.tv_status).verifySetText(item.status)
            // Enabled again on every bind, because the view may come from a row that was set up
            // differently.
            itemView.findViewById<RatingBar>(R.id.rating_verify).isEnabled = true
            // Clearing the old listener first means the rating assignments below cannot fire a
            // listener from an earlier bind. Such a listener would write into the request this
            // view showed before.
            itemView.findViewById<RatingBar>(R.id.rating_verify).setOnRatingBarChangeListener(null)
            // When verified is null, none of these views are changed, so they keep whatever a
            // previous binding left.
            item.verified?.let {
                if (it) {
                    itemView.findViewById<Button>(R.id.btn_verify).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_verified).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_change).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_unverify).visibility = View.VISIBLE
                    // A verified row only displays the saved workerRating and cannot be changed.
                    itemView.findViewById<RatingBar>(R.id.rating_verify).setIsIndicator(true)
                    item.workerRating?.let {
                        itemView.findViewById<RatingBar>(R.id.rating_verify).rating = it.toFloat()
                    }
                } else {
                    itemView.findViewById<Button>(R.id.btn_verify).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_verified).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_change).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_unverify).visibility = View.GONE
                    itemView.findViewById<RatingBar>(R.id.rating_verify).setIsIndicator(false)
                    // An unverified row always starts at 5 stars, and the model is set to 5 as
                    // well. verify then sends 5 unless the user moves the bar.
                    itemView.findViewById<RatingBar>(R.id.rating_verify).rating = 5f
                    item.workerRating = 5
                }
            }

            // The primary color from ColorUtil is applied on every bind.
            itemView.findViewById<Button>(R.id.btn_verify).setBackgroundColor(ColorUtil.getPrimaryColor())
            itemView.findViewById<TextView>(R.id.tv_unverify).setTextColor(ColorUtil.getPrimaryColor())

            // Canceled rows get no rating listener, so moving the bar does not change
            // workerRating.
            if (item.status != "Canceled") {
                // The bar's float value is truncated to an int before it is stored on the request.
                itemView.findViewById<RatingBar>(R.id.rating_verify).setOnRatingBarChangeListener { _, rating, _ ->
                    item.workerRating = rating.toInt()
                }
            }

            // The verify and unverify handlers are attached for every row, but they do nothing for
            // canceled requests.
            itemView.findViewById<Button>(R.id.btn_verify).setOnClickListener {
                if (item.status != "Canceled") {
                    listener.verify(item)
                }
            }

            itemView.findViewById<TextView>(R.id.tv_unverify).setOnClickListener {
                if (item.status != "Canceled") {
                    listener.unVerify(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerifyHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = inflater.inflate(R.layout.item_verify, parent, false)
        return VerifyHolder(view)
    }

    /**
     * position is captured when the row is bound, and the row click handler reads itemList at that
     * position.
     */
    override fun onBindViewHolder(holder: VerifyHolder, position: Int) {
        holder.bind(itemList[position])
        holder.mView.setOnClickListener {
            holder.item?.let {
                // Tapping the row binds it again before notifying the listener. For an unverified
                // request, this resets the rating and workerRating to 5.
                holder.bind(itemList[position])
                // it is the request stored on the holder by the last bind.
                listener.onVerifySelected(it)
            }
        }
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * A null list is ignored and the current rows stay as they are.
     */
    fun setList(itemList: List<TimeSheetRequest>?) {
        if (itemList != null) {
            this.itemList.clear()
            this.itemList.addAll(itemList)

            // A separate copy, so later searches filter from this data whatever happens to the
            // caller's list.
            originalList = itemList.toMutableList()

            // Every row is redrawn, since the whole list may have changed.
            notifyDataSetChanged()
        }
    }

    // Matches the search text literally against key attribute, worker name or status
    fun filterList(text: String?) {
        // A null query changes nothing, while an empty one shows the full list again.
        text?.let {
            if (it.isEmpty()) {
                // itemList now refers to the same list object as originalList.
                this.itemList = originalList
                notifyDataSetChanged()
            } else {
                // Requests missing keyAttribute, workerName or status are left out of every
                // non-empty search.
                var filteredList: MutableList<TimeSheetRequest> = originalList.filter { item ->
                    item.keyAttribute != null && item.workerName != null && item.status != null
                }.toMutableList()

                // Item fields and the query are lowercased with the default locale; the escape
                // makes regex characters match literally.
                filteredList = filteredList.filter { item ->
                    item.keyAttribute!!.lowercase(Locale.getDefault()).contains(Regex.escape(text.lowercase(Locale.getDefault())).toRegex()) ||
                            item.workerName!!.lowercase(Locale.getDefault()).contains(Regex.escape(text.lowercase(Locale.getDefault())).toRegex()) ||
                            item.status!!.lowercase(Locale.getDefault()).contains(Regex.escape(text.lowercase(Locale.getDefault())).toRegex())
                }.toMutableList()

                // For example, the query "act" keeps a request whose status is "Active".
                this.itemList = filteredList
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Implemented by the screen that shows the list. bind and the row click call it with the
     * request shown in that row.
     */
    interface OnVerifyListListener {
        /**
         * Called after a row tap has bound the row again.
         */
        fun onVerifySelected(item: TimeSheetRequest)
        /**
         * Called from the verify button for requests that are not canceled, with workerRating
         * already set.
         */
        fun verify(item: TimeSheetRequest)
        /**
         * Called from the unverify text for requests that are not canceled.
         */
        fun unVerify(item: TimeSheetRequest)
    }
}
