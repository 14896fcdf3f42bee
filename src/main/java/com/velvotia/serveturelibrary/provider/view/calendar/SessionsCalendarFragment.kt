package com.velvotia.serveturelibrary.provider.view.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.provider.presenter.IProviderSessionsScreen
import com.velvotia.serveturelibrary.provider.view.calendar.holder.HeaderHolder
import com.velvotia.serveturelibrary.provider.view.calendar.holder.ItemHolder
import com.velvotia.serveturelibrary.util.LanguageManager
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import org.joda.time.LocalDate

/**
 * The worker's sessions, as a list grouped by day or as a month calendar with the sessions of the
 * picked day below it. A tap opens the session through the sessions screen; coming back from it
 * asks for the sessions again.
 */
class SessionsCalendarFragment : Fragment() {

    private var callback: IProviderSessionsScreen? = null
    private var requests: List<Request> = emptyList()
    private var calendarMode = false
    private var openedDetailActivity = false
    private var selectedDay: LocalDate = LocalDate.now()

    private var calendarView: CalendarView? = null
    private var emptyText: TextView? = null
    private var adapter: FlexibleAdapter<IFlexible<*>>? = null

    fun setCallback(callback: IProviderSessionsScreen?) {
        this.callback = callback
    }

    fun setRequests(requests: List<Request>?) {
        this.requests = requests.orEmpty()
        showSessions()
    }

    /**
     * True: the calendar with the picked day's sessions; false: all sessions by day.
     */
    fun showCalendar(calendarMode: Boolean) {
        this.calendarMode = calendarMode
        showSessions()
    }

    fun setOpenedDetailActivity(opened: Boolean) {
        openedDetailActivity = opened
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

        calendarView = CalendarView(context).apply {
            setOnDateChangeListener { _, year, month, dayOfMonth ->
                selectedDay = LocalDate(year, month + 1, dayOfMonth)
                showSessions()
            }
        }
        root.addView(calendarView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val padding = (16 * resources.displayMetrics.density).toInt()
        emptyText = TextView(context).apply {
            text = LanguageManager.getInstance().getString(R.string.provider_sessions_no_sessions_yet)
            setPadding(padding, padding, padding, padding)
        }
        root.addView(emptyText)

        val sessionsAdapter = FlexibleAdapter<IFlexible<*>>(ArrayList())
        sessionsAdapter.addListener(FlexibleAdapter.OnItemClickListener { _, position ->
            val request = (sessionsAdapter.getItem(position) as? ItemHolder)?.request
            if (request != null) callback?.startProviderJobDetails(request)
            false
        })
        adapter = sessionsAdapter
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sessionsAdapter
        }
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        showSessions()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        calendarView = null
        emptyText = null
    }

    override fun onResume() {
        super.onResume()
        if (openedDetailActivity) {
            openedDetailActivity = false
            val sessions = RefreshDataEvent().apply { setTypeAllSessions() }
            EventBus.getInstance().putRefreshDataEvent(arrayListOf(sessions))
        }
    }

    /**
     * Rebuilds the list: in calendar mode the picked day's sessions, else every session, each day
     * under its heading, soonest first.
     */
    private fun showSessions() {
        val sessionsAdapter = adapter ?: return
        calendarView?.visibility = if (calendarMode) View.VISIBLE else View.GONE
        val shown = requests
            .filter { !calendarMode || it.localRequestDateTime?.toLocalDate() == selectedDay }
            .sortedWith(compareBy(nullsLast()) { it.localRequestDateTime })
        val items = ArrayList<IFlexible<*>>()
        var day: LocalDate? = null
        for (request in shown) {
            val requestDay = request.localRequestDateTime?.toLocalDate()
            if (items.isEmpty() || (requestDay != null && requestDay != day)) {
                items.add(HeaderHolder(request))
                day = requestDay
            }
            items.add(ItemHolder(request))
        }
        sessionsAdapter.updateDataSet(items)
        emptyText?.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }
}
