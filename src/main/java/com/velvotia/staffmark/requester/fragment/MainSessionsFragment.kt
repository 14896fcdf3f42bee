/*
 * Shows the requester's sessions in a paged, sticky-header list and acts as the screen that
 * MainSessionsPresenter drives. The view binding is created in onCreateView and cleared in
 * onDestroyView. The presenter is created in onViewCreated, and then the first fetch is started,
 * except in staffmark when the activity was opened for one job order, where that order is filtered
 * instead. The presenter pushes results back through addItems, setItems and the single-item
 * methods, which share one lazily built adapter. Tapping a session opens its details for a result,
 * and the return posts an all-sessions refresh event.
 */
package com.velvotia.staffmark.requester.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.provider.view.calendar.holder.ItemHolder
import com.velvotia.serveturelibrary.requester.adapter.MainSessionsFlexibleAdapter
import com.velvotia.serveturelibrary.requester.presenter.MainSessionsPresenter
import com.velvotia.serveturelibrary.requester.screen.IMainSessionsScreen
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.FirebaseEventLogger
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.appIsOneOf
import com.velvotia.staffmark.R
import com.velvotia.staffmark.activity.RequesterJobDetailsActivity
import com.velvotia.staffmark.databinding.FragmentMainSessionsBinding
import com.velvotia.staffmark.requester.activity.MainActivity
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class MainSessionsFragment : Fragment(), IMainSessionsScreen {

    private var _binding: FragmentMainSessionsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifecycle code may
     * use it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMainSessionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so the destroyed view hierarchy is not kept alive, and stops the
        // presenter's fetches and event subscriptions, which would call this view.
        _binding = null
        presenter?.detachScreen()
    }

    /**
     * Built on the first addItems or setItems call and kept after that, while being set on the
     * recycler again on each call.
     */
    private var adapter: MainSessionsFlexibleAdapter? = null
    var presenter: MainSessionsPresenter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val llm = LinearLayoutManager(context)
        // Created before the first fetch and before the scroll listener, which reads its paging
        // flags.
        presenter = MainSessionsPresenter(this)
        // Staffmark fetches below, once: its list or the one job order it was opened for.
        if (!appIsOneOf(AppName.staffmark)) presenter?.getMyRequests()
        binding.rvSessions.layoutManager = llm
        binding.rvSessions.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Loads the next page once the end of the list is reached
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = llm.childCount
                val totalItemCount = llm.itemCount
                val firstVisibleItemPosition = llm.findFirstVisibleItemPosition()

                // A null presenter makes both comparisons false, so no page is requested.
                if (presenter?.isLoading == false && presenter?.isLastPage == false) {
                    // With 50 items loaded, the first visible at 42 and 8 on screen, 8 + 42 = 50
                    // >= 50 and a page loads. A first position of -1 means no item is laid out,
                    // and lists under 50 items never page.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= 50
                    ) {
                        presenter?.getMyRequests()
                    }
                }
            }
        })
        // The empty message shows until addItems or setItems receives a non-empty list.
        binding.tvError1.text = getString(R.string.provider_sessions_no_sessions_yet)
        binding.tvError1.visibility = View.VISIBLE

        if (appIsOneOf(AppName.staffmark)) {
            // When opened for a specific job instance, show only that one until "show all" is pressed
            if ((requireActivity() as MainActivity).intent.hasExtra("jobIdExtra") &&
                (requireActivity() as MainActivity).intent.hasExtra("jobInstanceExtra")) {

                // The extras are removed after reading because the activity's intent outlives this
                // view, so a recreated view fetches the normal list instead of filtering again.
                presenter?.filterListByIds((requireActivity() as MainActivity).intent.getIntExtra("jobIdExtra", 0),
                    (requireActivity() as MainActivity).intent.getIntExtra("jobInstanceExtra", 0))

                (requireActivity() as MainActivity).intent.removeExtra("jobIdExtra")
                (requireActivity() as MainActivity).intent.removeExtra("jobInstanceExtra")

                binding.btnShowAll.text = LanguageManager.getInstance().getString(R.string.show_all_button)
                binding.btnShowAll.visibility = View.VISIBLE

                // Hides the button, drops its margin, loads every request and turns the activity's
                // sort menu back on.
                binding.btnShowAll.setOnClickListener {
                    binding.btnShowAll.visibility = View.GONE
                    setRecyclerViewMargin(false)
                    presenter?.getAllRequests()
                    (requireActivity() as MainActivity).setSortMenuVisibility(true)
                }

                setRecyclerViewMargin(true)
            } else {
                presenter?.getMyRequests()
            }
        }
    }

    /**
     * setMargins takes pixels, so the top gap is 12 px whatever the screen density, and
     * reassigning the params makes the recycler lay out again.
     */
    private fun setRecyclerViewMargin(showAllVisible: Boolean) {
        val layoutParams = binding.rvSessions.layoutParams as ConstraintLayout.LayoutParams
        if (showAllVisible) layoutParams.setMargins(0, 12, 0, 0)
        else layoutParams.setMargins(0, 0, 0, 0)
        binding.rvSessions.layoutParams = layoutParams
    }


    /**
     * Appends after the adapter's current count. Unlike setItems, it leaves the recycler's
     * visibility unchanged.
     */
    override fun addItems(items: List<IFlexible<*>>) {
        binding.tvError1.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        if (adapter == null) {
            adapter = MainSessionsFlexibleAdapter(items, activityContext).also {
                it.setStickyHeaders(true)
                it.showAllHeaders()
                it.addListener(itemClickListener)
            }
        }
        binding.rvSessions.adapter = adapter
        adapter!!.addItems(adapter!!.itemCount, items)
    }

    /**
     * Replaces the whole list by clearing the adapter first, and hides the recycler when the new
     * list is empty.
     */
    override fun setItems(items: List<IFlexible<*>>) {
        binding.tvError1.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        binding.rvSessions.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE

        if (adapter == null) {
            adapter = MainSessionsFlexibleAdapter(items, activityContext).also {
                it.setStickyHeaders(true)
                it.showAllHeaders()
                it.addListener(itemClickListener)
            }
        }
        binding.rvSessions.adapter = adapter
        adapter!!.clear()
        adapter!!.addItems(adapter!!.itemCount, items)
    }

    /**
     * The single-item calls do nothing until addItems or setItems has created the adapter.
     */
    override fun addItem(position: Int, item: IFlexible<*>) {
        adapter?.addItem(position, item)
    }

    override fun updateItem(position: Int, item: IFlexible<*>) {
        adapter?.updateItem(position, item, null)
    }

    override fun removeItem(position: Int) {
        adapter?.removeItem(position)
    }

    /**
     * Passes through to the presenter, so it reads null and drops set values before onViewCreated
     * has run.
     */
    var sessionStatusFilter: List<ListChoice>?
        get() = presenter?.getSessionStatusFilter()
        set(value) {
            presenter?.setSessionStatusFilter(value)
        }

    /**
     * An offset of 0 puts the item at the top edge. Nothing happens if the layout manager is not
     * linear.
     */
    override fun scrollToPosition(position: Int) {
        (binding.rvSessions.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Throws when the fragment is not attached.
     */
    override val activityContext: Context
        get() = requireContext()

    /**
     * Looks up the tapped item through the presenter, not the adapter. Only an ItemHolder with a
     * non-null request opens details, and returning false leaves the item unactivated.
     */
    private val itemClickListener = FlexibleAdapter.OnItemClickListener { view, position ->
        val item = presenter?.getSessionItem(position)
        if (item is ItemHolder) {
            item.request?.let { launchRequest(it) }
        }
        return@OnItemClickListener false
    }

    /**
     * Matched in onActivityResult to recognise the return from the details screen.
     */
    val LAUNCH_REQUEST_REQUEST_CODE = 50

    private fun launchRequest(request: Request) {
        val intent = Intent(activity, RequesterJobDetailsActivity::class.java)
        // This putExtra overload needs Request to be Parcelable or Serializable.
        intent.putExtra("request", request)
        startActivityForResult(intent, LAUNCH_REQUEST_REQUEST_CODE)
        FirebaseEventLogger.logEvent(context, "req_view_request_press", null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, cancel included, posts the refresh event, so the list reloads after
        // every visit to the details screen.
        if (requestCode == LAUNCH_REQUEST_REQUEST_CODE) {
            EventBus.getInstance().putRefreshDataEvent(arrayListOf(RefreshDataEvent().apply { this.setTypeAllSessions() }))
        }
    }

    /**
     * Only toggles the progress bar. The paging guard relies on the presenter's own isLoading
     * flag.
     */
    override fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }
}
