/*
 * Keeps a paged list of the user's requests for a sessions screen, grouped by day into header and
 * item rows, and keeps it in step with event bus notices. Pages come from the server through
 * getMyRequests using the shared sessionsFilterParams. Each response becomes rows that are stored
 * in sessionItems next to the flat requests list, and every change to sessionItems is repeated on
 * the screen at the same index. Bus events lead to per-request detail fetches, and updateRequest
 * then adds, removes or replaces one row according to the status filter. All subscriptions sit in
 * one CompositeDisposable that detachScreen clears.
 */
package com.velvotia.serveturelibrary.requester.presenter

import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent
import com.velvotia.serveturelibrary.model.ListChoice
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.SessionsFilterParams
import com.velvotia.serveturelibrary.provider.view.calendar.holder.HeaderHolder
import com.velvotia.serveturelibrary.provider.view.calendar.holder.ItemHolder
import com.velvotia.serveturelibrary.requester.screen.IMainSessionsScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.UserAuth
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

class MainSessionsPresenter(screen: IMainSessionsScreen) : Presenter<IMainSessionsScreen, Any>(screen, null) {

    private val compositeDisposable = CompositeDisposable()
    private var sessionsFilterParams: SessionsFilterParams = SessionsFilterParams()
    private var requests = ArrayList<Request>()
    private var sessionItems = ArrayList<IFlexible<*>>()
    /**
     * Stays -1 until a first page arrives, so isLastPage is false before any load because a list
     * size is never negative.
     */
    private var totalCount = -1
    var isLoading = false
    /**
     * Compares the loaded count with the server total; updateRequest changes both by one when it
     * adds or drops a request, so this stays meaningful after local edits.
     */
    val isLastPage get() = requests.size == totalCount

    init {
        subscribeOnJobOrderCancelled()
        subscribeOnRequestCreated()
        subscribeOnRequestRefresh()
        subscribeOnRefreshData()
    }

    private fun subscribeOnJobOrderCancelled() {
        // A cancelled job order leads to a fresh detail fetch for each loaded request that belongs
        // to it.
        val dis = EventBus.instance.jobOrderCancelledEvent.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    onJobOrderCancelled(event.jobOrderId)
                }) { e ->
                    e.printStackTrace()
                }
        compositeDisposable.add(dis)
    }

    private fun subscribeOnRequestCreated() {
        val dis = EventBus.instance.requestCreatedEvent.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    updateRequest(event.request)
                }) { e ->
                    e.printStackTrace()
                }
        compositeDisposable.add(dis)
    }

    private fun subscribeOnRequestRefresh() {
        val dis = EventBus.instance.refreshRequestEvent.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    if (event.requestId != 0) {
                        getRequestDetails(event.requestId)
                    } else if (event.jobOrderId != 0) {
                        updateJobOrderRequests(event.jobOrderId)
                    }
                }) { e ->
                    e.printStackTrace()
                }

        compositeDisposable.add(dis)
    }

    /** A screen that may have changed the requests (a request's own screen) asks for all of them again. */
    private fun subscribeOnRefreshData() {
        // The callback receives a collection of events, and one matching TYPE_ALL_SESSIONS entry
        // is enough to reload. The reload starts from page 1 and keeps the current status and job
        // filters.
        val dis = EventBus.instance.refreshDataEvent.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ events ->
                    if (events.any { it.dataToRefresh == RefreshDataEvent.TYPE_ALL_SESSIONS }) {
                        sessionsFilterParams.pageNumber = 1
                        getMyRequests(sessionsFilterParams)
                    }
                }) { e ->
                    e.printStackTrace()
                }
        compositeDisposable.add(dis)
    }

    fun getMyRequests() {
        getMyRequests(sessionsFilterParams)
    }

    /**
     * The parameter shadows the field, and each caller passes the field itself, so the pageNumber
     * increments below change the shared filter state.
     */
    private fun getMyRequests(sessionsFilterParams: SessionsFilterParams) {
        isLoading = true
        screen.showLoading()
        // Worked out again on every load, so user type 3 always asks the server for requester-only
        // results.
        sessionsFilterParams.requesterOnly = UserAuth.getUserType(screen.activityContext) == 3

        val params = sessionsFilterParams.toMap()
        val dis = Server.getInstance()
            .getMyRequestsRx(UserAuth.getAuthToken(screen.activityContext), params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                isLoading = false
                screen.hideLoading()
                if (response.isSuccess) {
                    val newItems = response.requestList.map { it.createRequest() }
                    // Page 1 replaces everything, and totalCount is taken only from page 1
                    // responses; later pages just append.
                    if (sessionsFilterParams.pageNumber == 1) {
                        totalCount = response.totalCount
                        requests.clear()
                        sessionItems.clear()

                        // Runs after sessionItems is cleared, so it finds no previous row and the
                        // first request always gets a header.
                        val newSessionItems = createItemsFromRequests(newItems)
                        requests.addAll(newItems)
                        sessionItems.addAll(newSessionItems)
                        screen.setItems(newSessionItems)
                    } else {
                        requests.addAll(newItems)
                        // Must run before sessionItems.addAll, because it reads the last existing
                        // row to decide whether the first new request starts a new day.
                        val newSessionItems = createItemsFromRequests(newItems)
                        sessionItems.addAll(newSessionItems)
                        screen.addItems(newSessionItems)
                    }

                    // The page only advances while more remain, so the next getMyRequests call
                    // asks for the following page.
                    if (requests.size < totalCount) {
                        sessionsFilterParams.pageNumber++
                    }

                    // Keeps fetching pages straight away while the last loaded request is still in
                    // the future and the server has more, so loading goes on until it reaches
                    // requests dated before now.
                    if (requests.last().localRequestDateTime.isAfter(DateTime.now()) && requests.size < totalCount) {
                        getMyRequests(sessionsFilterParams)
                    }

                    // When this page spans the current moment (first new request in the future,
                    // last in the past), the list scrolls to the last header whose request is
                    // still in the future. Example: future headers at rows 0 and 3 and a past
                    // header at row 6 give position 3.
                    if (newItems.last().localRequestDateTime.isBefore(DateTime.now()) &&
                        newItems.first().localRequestDateTime.isAfter(DateTime.now())) {
                        var diff = sessionItems.indexOfLast { it is HeaderHolder &&
                                it.request?.localRequestDateTime?.isAfter(DateTime.now()) ?: false }
                        screen.scrollToPosition(diff)
                    }
                }
            }, { e ->
                isLoading = false
                screen.hideLoading()
                e.printStackTrace()
            })

        compositeDisposable.add(dis)
    }

    private fun createItemsFromRequests(requests: List<Request>): List<IFlexible<*>> {
        val list = ArrayList<IFlexible<*>>()
        // Null when sessionItems is empty or its last row is not an ItemHolder; in that case the
        // first request gets a header.
        val lastItem = sessionItems.lastOrNull() as? ItemHolder
        requests.forEachIndexed { index, request ->
            val isSameDayOfPreviousRequest = if (index == 0) {
                isSameDay(lastItem?.request?.localRequestDateTime, request.localRequestDateTime)
            } else {
                // Requests within one batch are compared with their predecessor, so days A, A, B
                // give Header A, Item, Item, Header B, Item.
                isSameDay(request.localRequestDateTime, requests.getOrNull(index - 1)?.localRequestDateTime)
            }

            if (!(isSameDayOfPreviousRequest)) {
                list.add(HeaderHolder(request))
            }

            val item = ItemHolder(request)
            list.add(item)
        }

        return list
    }

    private fun isSameDay(d1: DateTime?, d2: DateTime?): Boolean {
        // A missing first date counts as a different day, which forces a header.
        d1 ?: return false
        return d1.withTimeAtStartOfDay().isEqual(d2?.withTimeAtStartOfDay())
    }

    private fun onJobOrderCancelled(jobOrderId: Int) {
        // Each matching request gets its own detail call, and the replies are applied one by one
        // as they arrive.
        requests.forEach { if (it.jobOrderId == jobOrderId) getRequestDetails(it.requestId) }
    }

    private fun updateJobOrderRequests(jobOrderId: Int) {
        requests.forEach { if (it.jobOrderId == jobOrderId) getRequestDetails(it.requestId) }
    }

    /**
     * Membership depends on the system filter of type 3; first throws if no such filter exists. A
     * request that is in the filter and missing is appended, one that is no longer in the filter
     * is dropped, and one that is present and still in the filter is replaced. totalCount moves
     * with the first two cases.
     */
    private fun updateRequest(updatedRequest: Request?) {
        updatedRequest ?: return

        val filter = sessionsFilterParams.systemFilters.first { it.type == 3 }
        val isUpdatedRequestInFilter = filter.options.contains(updatedRequest.statusType)
        val indexOfRequest = requests.indexOfFirst { it.requestId == updatedRequest.requestId }
        val requestExists = indexOfRequest != -1
        if (isUpdatedRequestInFilter && !requestExists) {
            totalCount += 1
            requests.add(updatedRequest)
        }

        if (!isUpdatedRequestInFilter && requestExists) {
            totalCount -= 1
            requests.removeAt(indexOfRequest)
        }

        if (isUpdatedRequestInFilter && requestExists) {
            requests[indexOfRequest] = updatedRequest
        }

        updateItemFor(updatedRequest)
    }

    /**
     * Finds the row for this request, the header for its day, the first item dated before it, and
     * another item on the same day. These positions decide where a row is inserted or which rows
     * are removed.
     */
    private fun updateItemFor(updatedRequest: Request) {
        val filter = sessionsFilterParams.systemFilters.first { it.type == 3 }
        val isUpdatedRequestInFilter = filter.options.contains(updatedRequest.statusType)

        val indexOfRequestItem = sessionItems.indexOfFirst { item -> item is ItemHolder && item.request?.requestId == updatedRequest.requestId }
        val indexOfHeader = sessionItems.indexOfFirst { item -> item is HeaderHolder && item.request?.localRequestDateTime?.withTimeAtStartOfDay()?.isEqual(updatedRequest.localRequestDateTime.withTimeAtStartOfDay()) ?: false }
        val indexOfItemForNextDay = sessionItems.indexOfFirst { item ->
            item is ItemHolder && item.request?.localRequestDateTime?.isBefore(updatedRequest.localRequestDateTime) ?: false }
        val indexOfOtherItemInDay = sessionItems.indexOfFirst { item -> item is ItemHolder && item.request?.run {
            localRequestDateTime?.withTimeAtStartOfDay()?.isEqual(updatedRequest.localRequestDateTime.withTimeAtStartOfDay()) ?: false &&
                    requestId != updatedRequest.requestId } ?: false}

        val requestExists = indexOfRequestItem != -1

        if (isUpdatedRequestInFilter && !requestExists) {
            // should add
            if (indexOfHeader == -1) {
                val newItem = ItemHolder(updatedRequest)
                val newHeader = HeaderHolder(updatedRequest)
                // The insert goes before the row that comes ahead of the first earlier item, which
                // is that item's day header when it is the first row of its day. The item is
                // inserted first and the header second at the same index, so the header ends up
                // above the item.
                val insertIndex = if (indexOfItemForNextDay == -1) sessionItems.size else indexOfItemForNextDay - 1
                sessionItems.add(insertIndex, newItem)
                screen.addItem(insertIndex, newItem)
                sessionItems.add(insertIndex, newHeader)
                screen.addItem(insertIndex, newHeader)
            } else {
                val item = ItemHolder(updatedRequest)
                val insertIndex = when {
                    indexOfItemForNextDay == -1 -> sessionItems.size
                    // If the first earlier item falls on the same day, the new item goes directly
                    // before it. Otherwise that item opens a later day, so the insert goes one row
                    // higher, before that day's header. With no earlier item, the new row is
                    // appended.
                    isSameDay((sessionItems[indexOfItemForNextDay] as ItemHolder).request?.localRequestDateTime,
                            updatedRequest.localRequestDateTime) -> indexOfItemForNextDay
                    else -> indexOfItemForNextDay - 1
                }
                sessionItems.add(insertIndex, item)
                screen.addItem(insertIndex, item)
            }
        }

        if (!isUpdatedRequestInFilter && requestExists) {
            // should remove
            if (indexOfOtherItemInDay == -1) {
                screen.removeItem(indexOfHeader)
                sessionItems.removeAt(indexOfHeader)
                screen.removeItem(indexOfRequestItem - 1)
                sessionItems.removeAt(indexOfRequestItem - 1)
            } else {
                // The screen removal and the list removal use the same index and order, so adapter
                // positions keep matching sessionItems.
                screen.removeItem(indexOfRequestItem)
                sessionItems.removeAt(indexOfRequestItem)
            }
        }

        if (isUpdatedRequestInFilter && requestExists) {
            // The row is replaced in place at its current position.
            sessionItems[indexOfRequestItem] = ItemHolder(updatedRequest)
            screen.updateItem(indexOfRequestItem, sessionItems[indexOfRequestItem])
        }
    }

    private fun getRequestDetails(requestId: Int) {
        val params = mapOf(
            "request_id" to requestId
        )
        val dis = Server.getInstance()
                .getRequestDetailsRx(UserAuth.getAuthToken(screen.activityContext), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    updateRequest(response.createRequest())
                }, { e ->
                    e.printStackTrace()
                })
        compositeDisposable.add(dis)
    }

    fun getSessionStatusFilter(): List<ListChoice> {
        val list = ArrayList<ListChoice>()
        val filter = sessionsFilterParams.systemFilters.first { it.type == 3 }
        // Statuses 1 to 7 are always offered, and each is checked when the type 3 filter already
        // contains it.
        list.add(ListChoice(1, Request.getStatusTitle(1), filter.options.contains(1)))
        list.add(ListChoice(2, Request.getStatusTitle(2), filter.options.contains(2)))
        list.add(ListChoice(3, Request.getStatusTitle(3), filter.options.contains(3)))
        list.add(ListChoice(4, Request.getStatusTitle(4), filter.options.contains(4)))
        list.add(ListChoice(5, Request.getStatusTitle(5), filter.options.contains(5)))
        list.add(ListChoice(6, Request.getStatusTitle(6), filter.options.contains(6)))
        list.add(ListChoice(7, Request.getStatusTitle(7), filter.options.contains(7)))
        return list
    }

    fun setSessionStatusFilter(list: List<ListChoice>?) {
        if (list == null) {
            // Null resets every filter, including job filters and paging, to the defaults of a new
            // SessionsFilterParams and reloads.
            sessionsFilterParams = SessionsFilterParams()
            getMyRequests(sessionsFilterParams)
        } else {
            val filter = sessionsFilterParams.systemFilters.first { it.type == 3 }
            val newStatuses = list.map { it.id }
            // List equality depends on order, so [2,1] against [1,2] counts as a change and
            // triggers a reload from page 1. An identical list causes no request.
            if (filter.options != newStatuses) {
                filter.options = newStatuses
                sessionsFilterParams.pageNumber = 1
                getMyRequests(sessionsFilterParams)
            }
        }
    }

    /**
     * Positions match the screen's adapter, because every change to sessionItems is mirrored there
     * at the same index.
     */
    fun getSessionItem(position: Int): IFlexible<*> = sessionItems[position]

    override fun detachScreen() {
        super.detachScreen()
        // Clearing disposes both the bus subscriptions and any server calls still running, so none
        // of their callbacks reach a screen that is gone.
        compositeDisposable.clear()
    }

    /**
     * Narrows the list to a job and job instance while keeping the status filter, and restarts at
     * page 1.
     */
    fun filterListByIds(jobId: Int, jobInstanceId: Int) {
        sessionsFilterParams.jobId = jobId
        sessionsFilterParams.jobInstance = jobInstanceId
        sessionsFilterParams.pageNumber = 1
        getMyRequests()
    }

    fun getAllRequests() {
        // Setting both ids to null removes the job filters and keeps the status filter.
        sessionsFilterParams.jobId = null
        sessionsFilterParams.jobInstance = null
        sessionsFilterParams.pageNumber = 1
        getMyRequests()
    }
}
