/*
 * Shows a paged list of job order reports with a sort sheet and an "ends after" date filter, and
 * hands all loading to MainJobsPresenter, which answers through loadData, showLoading and
 * hideLoading. Pull-to-refresh, handleJobCreated, a new date and a new sort each set the
 * presenter's pageNumber to 1 and call getJobs with increasePage false, so the adapter's list is
 * replaced. onPage asks for more with increasePage true, and that batch is appended instead. The
 * new-order button swaps a MainRequestFragment into fragmentContainer and hides the list's
 * container until handleBack shows it again.
 */
package com.velvotia.staffmark.requester.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.velvotia.serveturelibrary.model.requester.job.JobOrderReports
import com.velvotia.serveturelibrary.model.serverRequest.JobOrderReportOrder
import com.velvotia.serveturelibrary.requester.adapter.JobsAdapter
import com.velvotia.serveturelibrary.requester.presenter.MainJobsPresenter
import com.velvotia.serveturelibrary.requester.screen.MainJobsScreen
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.FragmentJobsBinding
import com.velvotia.staffmark.requester.activity.JobsReportDetailsActivity
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Calendar

class MainJobsFragment: Fragment(), MainJobsScreen, JobsAdapter.JobsClickListener {

    private var _binding: FragmentJobsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; a presenter callback arriving after
     * onDestroyView would throw here.
     */
    private val binding get() = _binding!!
    /**
     * Null until onViewCreated, so the safe calls on it do nothing before then.
     */
    internal var presenter: MainJobsPresenter? = null
    /**
     * The same instance is passed to every replace transaction the new-order button starts.
     */
    private val mainRequestFragment = MainRequestFragment()
    /**
     * Month and day are not zero-padded and the year has two digits.
     */
    private val shortDateFormatter = DateTimeFormatter.ofPattern("M/d/yy")
    private var adapter: JobsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentJobsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected; any later use of binding
        // throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = MainJobsPresenter(requireContext(), this)
        adapter = JobsAdapter(this)
        binding.list.adapter = adapter
        binding.newOrder.setOnClickListener {
            // The back-stack entry lets Back undo the replace, and commitAllowingStateLoss still
            // commits after state has been saved, at the risk of losing the change on restore.
            requireActivity().supportFragmentManager.beginTransaction()
                .addToBackStack(MainRequestFragment::class.java.toString())
                .replace(R.id.fragmentContainer, mainRequestFragment)
                .commitAllowingStateLoss()
            // Hidden so the list does not show behind the request form; handleBack makes it
            // visible again.
            binding.contentContainer.visibility = View.GONE
        }
        // The first load replaces the list instead of appending to it.
        presenter?.getJobs(increasePage = false)
        binding.newOrder.text = LanguageManager.getInstance().getString(R.string.requester_job_orders_new_order_button)
        binding.selectedSort.text = LanguageManager.getInstance().getString(R.string.requester_job_orders_sort_by_button)
        binding.selectedDateTitle.text = LanguageManager.getInstance().getString(R.string.requester_job_orders_ends_after_date_button)
        binding.tvEmptyList.text = LanguageManager.getInstance().getString(R.string.requester_no_job_orders_label)

        // Shows today until loadData replaces it with the presenter's asOfDate.
        binding.selectedDate.text = LocalDateTime.now().format(shortDateFormatter)
        // The refresh spinner is turned off again in loadData.
        binding.pullToRefresh.setOnRefreshListener {
            presenter?.pageNumber = 1
            presenter?.getJobs(increasePage = false)
        }
    }

    /**
     * Undoes the hiding done by the new-order click.
     */
    fun handleBack() {
        binding.contentContainer.visibility = View.VISIBLE
    }

    fun handleJobCreated() {
        presenter?.pageNumber = 1
        presenter?.getJobs(increasePage = false)
    }

    /**
     * With increasePage true, the batch that comes back goes through updateList in loadData and is
     * appended to the list.
     */
    override fun onPage() {
        presenter?.getJobs(increasePage = true)
    }

    /**
     * The empty-state views follow only the batch passed in, and every call stops the refresh
     * spinner.
     */
    override fun loadData(data: MutableList<JobOrderReports>, fieldId: Int, asOfDate: LocalDateTime, increasePage: Boolean, totalCount: Int?) {
        if (data.isNotEmpty()) {
            binding.tvEmptyList.visibility = View.GONE
            binding.ivEmptyList.visibility = View.GONE
        } else {
            binding.tvEmptyList.visibility = View.VISIBLE
            binding.ivEmptyList.visibility = View.VISIBLE
        }
        binding.pullToRefresh.isRefreshing = false
        // Field 2 preselects sort option 1, which getTypeFromId turns back into field 2. Any other
        // field preselects option 0 in the list; the sort sheet preselects option 2 for field 6.
        val showPosition = if(fieldId == 2) 1 else 0
        // Example: fieldId 6 gives the adapter 0 but the sheet 2, and picking option 2 maps back
        // to field 6; fieldId 5 gives 0 to both.
        val sheetPosition = if (fieldId == 6) 2 else showPosition
        if (increasePage) adapter?.updateList(data, totalCount, showPosition)
        else adapter?.setList(data, totalCount, showPosition)
        binding.selectedDate.text = asOfDate.format(shortDateFormatter)
        // Listeners are set again on each load so they capture this call's asOfDate and
        // sheetPosition.
        binding.btnSelectDate.setOnClickListener {
            showDatePickerDialog(asOfDate)
        }
        binding.selectedSort.setOnClickListener {
            // The chosen order is also stored in localOrderBy, and the page is reset so the reload
            // starts from the top.
            showOrderingSheet(sheetPosition) {
                val type = getTypeFromId(it)
                presenter?.localOrderBy = type
                presenter?.pageNumber = 1
                presenter?.getJobs(orderBy = type, increasePage = false)
            }
        }
    }

    /**
     * The picked date is stored as localAsOfDateTime and passed to getJobs, and the page is reset
     * to 1 first.
     */
    private fun showDatePickerDialog(currentDate: LocalDateTime) {
        val dialog = MaterialDialog(requireContext())
        val show = dialog.datePicker(currentDate = currentDate.toCalendar()) { materialDialog, date ->
            presenter?.localAsOfDateTime = date.toLocalDateTime()
            presenter?.pageNumber = 1
            presenter?.getJobs(asOfDateTime = date.toLocalDateTime(), increasePage = false)
        }
        show.show()
    }

    /**
     * The three options sit at indices 0 to 2, matching the cases in getTypeFromId, and the picked
     * index is handed to selectedOrder.
     */
    private fun showOrderingSheet(currentPosition: Int, selectedOrder: (position: Int) -> Unit) {
        val dialog =
            MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).listItemsSingleChoice(
                items = listOf(
                    LanguageManager.getInstance()
                        .getString(R.string.requester_job_orders_sort_by_submit_date),
                    LanguageManager.getInstance()
                        .getString(R.string.requester_job_orders_sort_by_start_date),
                    LanguageManager.getInstance()
                        .getString(R.string.requester_job_orders_sort_by_order_status)
                ), initialSelection = currentPosition
            ) { materialDialog, index, text ->
                selectedOrder.invoke(index)
            }
        dialog.title(
            null,
            LanguageManager.getInstance().getString(R.string.requester_job_orders_sort_by_title)
        )
        dialog.show()
    }

    /**
     * The cast to Parcelable throws ClassCastException if JobOrderReports does not implement it;
     * the details screen gets the report under "reportDetails".
     */
    override fun onJobReportClicked(item: JobOrderReports) {
        val intent = Intent(requireActivity(), JobsReportDetailsActivity::class.java)
        intent.putExtra("reportDetails", item as Parcelable)
        startActivity(intent)
    }

    override fun hideLoading() {
        binding.progress.visibility = View.GONE
    }

    override fun showLoading() {
        binding.progress.visibility = View.VISIBLE
    }

    /**
     * Index 0 is the only case with a false flag, and any index other than 0 to 2 falls back to
     * the same order as 1.
     */
    internal fun getTypeFromId(id: Int): JobOrderReportOrder {
        return when (id) {
            0 -> JobOrderReportOrder(false, 5)
            1 -> JobOrderReportOrder(true, 2)
            2 -> JobOrderReportOrder(true, 6)
            else -> JobOrderReportOrder(true, 2)
        }
    }

    /**
     * Starts from now, so fields finer than seconds come from the current time; Calendar months
     * are zero-based, hence +1. The day is set after the year and month, so any clamping withMonth
     * does on a short month is replaced by the picked day.
     */
    private fun Calendar.toLocalDateTime(): LocalDateTime {
        return LocalDateTime.now()
            .withYear(this.get(Calendar.YEAR))
            .withMonth(this.get(Calendar.MONTH) + 1)
            .withDayOfMonth(this.get(Calendar.DAY_OF_MONTH))
            .withHour(this.get(Calendar.HOUR_OF_DAY))
            .withMinute(this.get(Calendar.MINUTE))
            .withSecond(this.get(Calendar.SECOND))
    }

    /**
     * Milliseconds keep the current time's value; the month is shifted back to Calendar's
     * zero-based form.
     */
    private fun LocalDateTime.toCalendar(): Calendar {
        val calendar = Calendar.getInstance()

        calendar.set(Calendar.YEAR, this.year)
        calendar.set(Calendar.MONTH, this.monthValue - 1)
        calendar.set(Calendar.DAY_OF_MONTH, this.dayOfMonth)
        calendar.set(Calendar.HOUR_OF_DAY, this.hour)
        calendar.set(Calendar.MINUTE, this.minute)
        calendar.set(Calendar.SECOND, this.second)
        return calendar
    }
}
