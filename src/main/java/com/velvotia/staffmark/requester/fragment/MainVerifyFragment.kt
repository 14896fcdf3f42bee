/*
 * Shows the shifts a requester still has to verify, under two tabs: job order (currentTab 0) and
 * time period (currentTab 1). The fragment drives MainVerifyPresenter and gets the results back
 * through the MainVerifyScreen callbacks. A tab load asks for a choice or period list.
 * loadChoiceList or loadTimePeriodList then picks the first entry and requests its shifts, and
 * loadShiftList and loadPieChartData fill the list and the chart. The filter flags, the selected
 * entry and itemToUnverify are kept between calls, so later reloads and dialog answers use them.
 * The presenter is created in onViewCreated, before onResume posts the first load.
 */
package com.velvotia.staffmark.requester.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ferfalk.simplesearchview.SimpleSearchView
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.velvotia.serveturelibrary.adapter.ChoiceListAdapter
import com.velvotia.serveturelibrary.adapter.MainVerifyAdapter
import com.velvotia.serveturelibrary.databinding.CustomChoiceDialogBinding
import com.velvotia.serveturelibrary.model.TimeSheetRequest
import com.velvotia.serveturelibrary.model.response.TimeSheetOrderInfo
import com.velvotia.serveturelibrary.requester.presenter.MainVerifyPresenter
import com.velvotia.serveturelibrary.requester.screen.MainVerifyScreen
import com.velvotia.serveturelibrary.util.ColorUtil
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.ViewUtil
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.FragmentVerifyBinding
import com.velvotia.staffmark.requester.activity.MainActivity
import com.velvotia.staffmark.requester.activity.MainVerifyDetailsActivity

class MainVerifyFragment : Fragment(), View.OnClickListener, MainVerifyScreen,
    ChoiceListAdapter.OnChoiceListListener, MainVerifyAdapter.OnVerifyListListener,
    ViewUtil.DialogChoiceListener {

    private var presenter: MainVerifyPresenter? = null
    private var choiceAdapter: ChoiceListAdapter? = null
    private var adapter: MainVerifyAdapter? = null

    private var _binding: FragmentVerifyBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView; delayed work checks
     * _binding instead.
     */
    private val binding: FragmentVerifyBinding
        get() = _binding!!

    private lateinit var dataSet: PieDataSet
    /**
     * The same list backs dataSet, so loadPieChartData refills it in place rather than rebuilding
     * the data set.
     */
    private val pieEntry: MutableList<PieEntry> = ArrayList()
    private var data: PieData? = null
    private val description = Description()
    /**
     * When non-null, the next dialog OK unverifies this item; when null, OK means "verify all".
     */
    private var itemToUnverify: TimeSheetRequest? = null
    /**
     * Kept so that picking an entry in onChoiceSelected or onTimePeriodSelected can close the
     * selector.
     */
    private var alert: AlertDialog? = null
    /**
     * The job order or time period whose shifts are shown; successfulVerify uses it to refresh
     * after a change.
     */
    private var selectedTimeSheetOrderInfo: TimeSheetOrderInfo? = null
    private var showCancelled: Boolean = false
    private var showVerifiedJobOrders: Boolean = false
    /**
     * 0 is the job order tab and 1 the time period tab; every reload branches on it.
     */
    private var currentTab: Int = 0
    var searchBarOpened = false
    private var shouldNavigateToTimePeriod: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentVerifyBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding is what makes the _binding check in onResume's delayed block skip
        // its work.
        _binding = null
        // A reload asked for later (a resume of the home, the delayed first load) reaches no view.
        presenter?.detachScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = MainVerifyPresenter(this, requireActivity())
        setUpView()
        binding.btnSearch.setOnClickListener(this)
        binding.btnJobOrder.setOnClickListener(this)
        binding.btnTimePeriod.setOnClickListener(this)
        binding.tvSelection.setOnClickListener(this)
        binding.btnVerifyAll.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        // The 200 ms delay defers reading the activity intent until after the view is set up. The
        // "action" extra is removed once read, so later resumes keep the current tab.
        binding.btnSearch.postDelayed({
            // The view may be destroyed during the 200 ms wait, and binding would then throw.
            if (_binding == null) return@postDelayed
            val intent = requireActivity().intent
            intent?.let {
                if (it.hasExtra("action")) {
                    val action = it.getStringExtra("action")
                    it.removeExtra("action")
                    when (action) {
                        "SHIFTCOMPLETE", "SHIFTSTARTED" -> {
                            changeTab(1)
                        }

                        else -> {
                            // This fallback reloads the current tab with the current
                            // showVerifiedJobOrders value.
                            reloadCurrentTab()
                        }
                    }
                } else {
                    reloadCurrentTab()
                }
            } ?: reloadCurrentTab()
        }, 200)

    }

    private fun reloadCurrentTab() {
        // Same branching as setShowCancelledShifts, but with no flag change.
        if (currentTab == 0) presenter?.getJobOrderChoiceList(showVerifiedJobOrders)
        else presenter?.createTimePeriodList()
    }

    private fun setUpView() {
        binding.btnJobOrder.setTextColor(ColorUtil.getPrimaryColor())
        binding.tvUnverified.setTextColor(ColorUtil.getPrimaryColor())
        binding.ivCalendar.setColorFilter(ColorUtil.getPrimaryColor())
        binding.tvSelection.text = getString(R.string.verify_select_job_order)

        choiceAdapter = ChoiceListAdapter(this)
        adapter = MainVerifyAdapter(this)

        // Colours follow entry order: the first entry (unverified) is drawn in primary and the
        // second (verified) in verify_green.
        dataSet = PieDataSet(pieEntry, getString(R.string.verify_ratio))
        dataSet.setColors(
            listOf(
                ContextCompat.getColor(requireActivity(), R.color.primary),
                ContextCompat.getColor(requireActivity(), R.color.verify_green)
            )
        )

        // An empty description keeps the chart from drawing its default description label.
        description.text = ""

        // With no touch, no legend and no hole, the chart is a plain, static, filled pie.
        binding.chart.setTouchEnabled(false)
        data?.setDrawValues(false)
        binding.chart.legend.isEnabled = false
        binding.chart.description = description
        binding.chart.holeRadius = 0f
        binding.chart.setDrawHoleEnabled(false)
        binding.chart.setHoleColor(Color.TRANSPARENT)

        // One adapter serves both tabs; only its list is swapped.
        binding.listShifts.adapter = adapter

        binding.searchView.setOnQueryTextListener(object :
            SimpleSearchView.OnQueryTextListener {
            // Submit and each keystroke both filter the adapter, so results update as the user
            // types.
            override fun onQueryTextSubmit(query: String): Boolean {
                adapter?.filterList(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                adapter?.filterList(newText)

                return false
            }

            override fun onQueryTextCleared(): Boolean {
                return false
            }
        })
    }

    override fun loadPieChartData(
        verifiedData: Float,
        unVerifiedData: Float
    ) {
        binding.chart.visibility = View.VISIBLE

        // Clear chart values to avoid usage of previous data.
        pieEntry.clear()

        // Each entry gets a fixed index (0 unverified, 1 verified) that matches the colour order
        // set in setUpView.
        pieEntry.add(PieEntry(unVerifiedData, 0))
        pieEntry.add(PieEntry(verifiedData, 1))

        data = PieData(dataSet)
        data?.setDrawValues(false)

        binding.chart.data = data
        binding.chart.invalidate()

        // The second label shows the total, not the unverified count. For example, verified 3 and
        // unverified 5 show "3" and "8".
        binding.tvVerified.text = verifiedData.toInt().toString()
        binding.tvUnverified.text = (unVerifiedData + verifiedData).toInt().toString()
    }

    override fun onChoiceSelected(item: TimeSheetOrderInfo) {
        alert?.dismiss()
        // Three lines: job name, the start–end range, then displayOrder, the count and "Shifts".
        binding.tvSelection.text =
            item.jobName + "\n" + item.startDate + " - " + item.endDate + "\n" + item.displayOrder + " " + item.totalCount + " Shifts"
        // Only this path runs the dates through createDateTimeString; the first-entry load in
        // loadChoiceList passes them unchanged.
        presenter?.getJobOrderShifts(
            presenter?.createDateTimeString(item.startDate),
            presenter?.createDateTimeString(item.endDate),
            item.jobId,
            item.jobInstance,
            showCancelled
        )

        // Stored after the request so that a later successfulVerify reloads this same job order.
        selectedTimeSheetOrderInfo = item
    }

    override fun onTimePeriodSelected(item: TimeSheetOrderInfo) {
        alert?.dismiss()
        binding.tvSelection.text = item.timePeriod
        // A time period request carries only the date range; the job fields are null.
        presenter?.getJobOrderShifts(
            item.startDate,
            item.endDate,
            null,
            null,
            showCancelled
        )

        selectedTimeSheetOrderInfo = item
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_search -> {
                binding.searchView.showSearch(true)
                searchBarOpened = true
            }

            R.id.btn_job_order -> changeTab(0)
            R.id.btn_time_period -> changeTab(1)
            R.id.tv_selection -> showSelectorDialog()
            R.id.btn_verify_all -> verifyAll()
        }
    }

    override fun loadShiftList(shiftList: ArrayList<TimeSheetRequest>) {
        binding.tvEmptyList.text =
            LanguageManager.getInstance().getString(R.string.verify_all_success)
        // The empty state is decided from shiftList even when showCancelled shows the presenter's
        // unfiltered list instead.
        checkEmptyList(shiftList)

        if (showCancelled) {
            adapter?.setList(presenter?.unFilteredList)
        } else {
            adapter?.setList(shiftList)
        }
    }

    override fun onVerifySelected(item: TimeSheetRequest) {
        // Only an item whose verified value is exactly false opens details; verified or null items
        // do nothing on tap.
        if (item.verified == false) {
            val intent = Intent(requireActivity(), MainVerifyDetailsActivity::class.java)
            intent.putExtra("time_sheet_request", item)
            startActivity(intent)
        }
    }

    override fun verify(item: TimeSheetRequest) {
        // A single item goes through the same list call as verify all.
        presenter?.verify(arrayListOf(item))
    }

    override fun unVerify(item: TimeSheetRequest) {
        // Nothing is sent here; the unverify only happens if the user confirms in onOkClicked.
        ViewUtil.showAlertDialog(
            requireActivity(),
            this,
            LanguageManager.getInstance().getString(R.string.unverify_message),
            LanguageManager.getInstance().getString(R.string.unverify_title),
            LanguageManager.getInstance().getString(R.string.unverify_confirm),
            "Cancel"
        )
        // The dialog answer comes later through onOkClicked or onCancelClicked, which read this
        // field.
        itemToUnverify = item
    }

    override fun onCancelClicked() {
        // Clearing it stops the next OK, for example from verify all, from unverifying this item.
        itemToUnverify = null
    }

    override fun onOkClicked() {
        if (itemToUnverify != null) {
            // Cleared after the call so that a later OK is not treated as a repeat unverify.
            presenter?.unVerify(itemToUnverify!!)
            itemToUnverify = null
        } else {
            // The verify-all path sends a new ArrayList copy of whatever list the adapter holds.
            adapter?.itemList?.let { presenter?.verify(ArrayList(it)) }
        }
    }

    override fun successfulVerify() {
        // With no selection yet, nothing is reloaded after a verify.
        selectedTimeSheetOrderInfo?.let {
            if (currentTab == 0) {
                // The job order tab reloads by job id and instance only, with null dates.
                presenter?.getJobOrderShifts(
                    null,
                    null,
                    it.jobId,
                    it.jobInstance,
                    showCancelled,
                )
            } else {
                presenter?.getJobOrderShifts(
                    it.startDate,
                    it.endDate,
                    null,
                    null,
                    showCancelled
                )
            }
        }

    }

    override fun loadChoiceList(choiceList: ArrayList<TimeSheetOrderInfo>) {
        if (choiceList.isEmpty()) {
            // With no job orders, an empty shift list is loaded. This shows the empty text and
            // hides the search button.
            binding.tvSelection.text = getString(R.string.verify_list_is_empty)
            loadShiftList(ArrayList<TimeSheetRequest>())
        } else {
            // The first entry is selected automatically, so shifts appear without opening the
            // selector.
            val selectedTimeSheetInfo = choiceList.first()
            selectedTimeSheetOrderInfo = selectedTimeSheetInfo
            binding.tvSelection.text =
                selectedTimeSheetInfo.jobName + "\n" + selectedTimeSheetInfo.startDate + " - " + selectedTimeSheetInfo.endDate + "\n" + selectedTimeSheetInfo.displayOrder + " " + selectedTimeSheetInfo.totalCount + " Shifts"
            presenter?.getJobOrderShifts(
                selectedTimeSheetInfo.startDate,
                selectedTimeSheetInfo.endDate,
                selectedTimeSheetInfo.jobId,
                selectedTimeSheetInfo.jobInstance,
                showCancelled
            )
        }

        // The selector adapter now holds job orders until a time period list replaces it.
        choiceAdapter?.setList(choiceList)

        // A pending navigateToTimePeriod request is only acted on here, once a job order list has
        // arrived, and is cleared after one use.
        if (shouldNavigateToTimePeriod) {
            changeTab(1)
            shouldNavigateToTimePeriod = false
        }
    }

    override fun loadTimePeriodList(timePeriodList: ArrayList<TimeSheetOrderInfo>) {
        // The first period is selected automatically. Its dates are passed unchanged and the job
        // fields are null.
        val selectedTimeSheetInfo = timePeriodList.first()
        selectedTimeSheetOrderInfo = selectedTimeSheetInfo
        binding.tvSelection.text = selectedTimeSheetInfo.timePeriod

        presenter?.getJobOrderShifts(
            selectedTimeSheetInfo.startDate,
            selectedTimeSheetInfo.endDate,
            null,
            null,
            showCancelled
        )

        // From now on the shared selector shows periods, which is why showSelectorDialog only
        // changes the title.
        choiceAdapter?.setList(timePeriodList)
    }

    override fun hideLoading() {
        binding.progress.visibility = View.GONE
    }

    override fun showLoading() {
        binding.progress.visibility = View.VISIBLE
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showVerifiedAllButton(showVerifyAllButton: Boolean) {
        // GONE rather than INVISIBLE, so the button takes no space when hidden.
        binding.btnVerifyAll.visibility =
            if (showVerifyAllButton) View.VISIBLE else View.GONE
    }

    private fun checkEmptyList(list: ArrayList<TimeSheetRequest>) {
        if (list.isEmpty()) {
            binding.tvEmptyList.visibility = View.VISIBLE
            // The search button is hidden while there is nothing to search.
            binding.btnSearch.visibility = View.GONE
        } else {
            binding.tvEmptyList.visibility = View.GONE
            binding.btnSearch.visibility = View.VISIBLE
        }
    }

    fun setShowVerifiedJobOrders(isChecked: Boolean) {
        if (currentTab == 0) {
            // Reloads with the new value before storing it. On tab 1 the value is only stored and
            // takes effect on the next job order load.
            presenter?.getJobOrderChoiceList(isChecked)
        }

        showVerifiedJobOrders = isChecked
    }

    fun setShowCancelledShifts(isChecked: Boolean) {
        // Stored first, so the reload below already uses the new value.
        showCancelled = isChecked

        if (currentTab == 0) {
            presenter?.getJobOrderChoiceList(showVerifiedJobOrders)
        } else {
            presenter?.createTimePeriodList()
        }
    }

    fun hideSearchBar() {
        // The filter is reset before closing, so the full list shows again.
        adapter?.filterList("")
        binding.searchView.closeSearch(true)
    }

    private fun verifyAll() {
        // Shares onOkClicked with unVerify. itemToUnverify is normally null here, so OK verifies
        // every item in the adapter.
        ViewUtil.showAlertDialog(
            requireActivity(),
            this,
            LanguageManager.getInstance().getString(R.string.verify_all_message),
            LanguageManager.getInstance().getString(R.string.verify_all),
            LanguageManager.getInstance().getString(R.string.verify_all_confirm),
            "Cancel"
        )
    }

    private fun showSelectorDialog() {
        val selectorDialog = CustomChoiceDialogBinding.inflate(layoutInflater)
        // The title follows the tab, while the list is whichever the shared choiceAdapter last
        // received.
        val title = if (currentTab == 0) "Select Job order" else "Select time period"

        if (choiceAdapter != null) {
            selectorDialog.listChoiceAlert.adapter = choiceAdapter

            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(title)
            builder.setView(selectorDialog.root)
            // The shown dialog is kept in alert so that a selection can dismiss it.
            alert = builder.show()
        }
    }

    /**
     * Styles the two tab buttons, loads the list for the tab, records currentTab and tells
     * MainActivity which tab is active.
     */
    private fun changeTab(position: Int) {
        if (position == 0) {
            binding.btnJobOrder.background =
                ContextCompat.getDrawable(requireActivity(), R.drawable.tab_left_selected)
            binding.btnTimePeriod.background =
                ContextCompat.getDrawable(requireActivity(), R.drawable.tab_right_unselected)
            binding.btnJobOrder.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.primary
                )
            )
            binding.btnTimePeriod.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white_full
                )
            )

            // The job order list respects the current verified-job-order filter.
            presenter?.getJobOrderChoiceList(showVerifiedJobOrders)

            currentTab = 0

            (activity as MainActivity).showVerifiedJobOrders(true)
        } else {
            binding.btnTimePeriod.background =
                ContextCompat.getDrawable(requireActivity(), R.drawable.tab_right_selected)
            binding.btnJobOrder.background =
                ContextCompat.getDrawable(requireActivity(), R.drawable.tab_left_unselected)
            binding.btnTimePeriod.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.primary
                )
            )
            binding.btnJobOrder.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white_full
                )
            )

            // The time period list takes no filter arguments.
            presenter?.createTimePeriodList()

            currentTab = 1

            (activity as MainActivity).showVerifiedJobOrders(false)
        }
    }

    fun navigateToTimePeriod() {
        // Only sets the flag; the switch happens in the next loadChoiceList.
        shouldNavigateToTimePeriod = true
    }
}
