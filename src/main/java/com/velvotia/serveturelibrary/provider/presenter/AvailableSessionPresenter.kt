package com.velvotia.serveturelibrary.provider.presenter

import android.app.Activity
import android.content.Context
import com.velvotia.serveturelibrary.accessories.Disposables
import com.velvotia.serveturelibrary.accessories.DisposeBag
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent
import com.velvotia.serveturelibrary.jobsearch.base.BasePresenter
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSGetJobsRequestModel
import com.velvotia.serveturelibrary.jobsearch.server.dynamicJS.DynamicJSServer
import com.velvotia.serveturelibrary.model.AvailableListItem
import com.velvotia.serveturelibrary.model.Job
import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.provider.SessionManager
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.AppName
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.RequestListParser
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.appIsOneOf
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Feeds the available-work tab with the lists the jobs service does not fetch (that one brings
 * the offers): the open shifts to apply for and the ones applied for (RefreshDataEvent 3 and 4),
 * and the worker's job-search applications (7 staffing-company jobs through the backend's WorkN
 * proxy, 6 dynamic job search). It also declines all open shifts at once.
 */
class AvailableSessionPresenter(private val activity: Activity) : BasePresenter<IAvailableSessionScreen>, Disposables by DisposeBag() {

    private var screen: IAvailableSessionScreen? = null

    override fun addView(view: IAvailableSessionScreen) {
        screen = view
    }

    override fun removeView() {
        screen = null
        disposeBag.clear()
    }

    /**
     * Answers the refresh requests of the lists this presenter owns, until removeView.
     */
    fun subscribe() {
        EventBus.getInstance().refreshDataEvent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ events -> events.distinct().forEach(::onRefresh) }, Throwable::printStackTrace)
            .addTo(disposeBag)
    }

    private fun onRefresh(event: RefreshDataEvent) {
        when (event.dataToRefresh) {
            RefreshDataEvent.TYPE_ALL_AVAILABLE_INTERESTS -> loadInterests(applied = false, isSilentUpdate = event.noRefreshList)
            RefreshDataEvent.TYPE_ALL_MY_INTERESTS -> loadInterests(applied = true, isSilentUpdate = event.noRefreshList)
            RefreshDataEvent.TYPE_MY_RGS_JOBS -> loadStaffingCompanyApplications()
            RefreshDataEvent.TYPE_MY_DYNAMIC_JOBS -> getDynamicJSJobs(activity)
        }
    }

    //region Open shifts (interests)

    /**
     * The open shifts of the worker's marketplace; applied ones or the others. Shifts of one job
     * instance are listed together as a Job.
     */
    private fun loadInterests(applied: Boolean, isSilentUpdate: Boolean) {
        Server.getInstance().getInterestRequestsRx(UserAuth.getAuthToken(activity))
            .subscribeOn(Schedulers.io())
            .map { response ->
                if (!response.isSuccess) throw IllegalStateException("interests not answered")
                toListItems(RequestListParser().createRequestList(response.requestList).filter { it.isApplied == applied })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                if (applied) screen?.updateMyInterests(items, isSilentUpdate)
                else screen?.updateAvailableInterests(items, isSilentUpdate)
            }, { error ->
                screen?.hideLoading()
                screen?.showError(error.message)
            })
            .addTo(disposeBag)
    }

    /**
     * Declines every open shift of the list, then asks for the open shifts again.
     */
    fun declineAvailableOpportunities(items: List<AvailableListItem>) {
        val requestIds = items.flatMap { item ->
            if (item is Job) item.allRequest.map { it.requestId } else listOfNotNull(item.request?.requestId)
        }
        if (requestIds.isEmpty()) return
        screen?.showLoading()
        val token = UserAuth.getAuthToken(activity)
        Observable.fromIterable(requestIds)
            .concatMap { id ->
                Server.getInstance().updateInterest(token, hashMapOf<String, Any>("request_id" to id, "action" to "decline"))
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responses ->
                screen?.hideLoading()
                val refused = responses.firstOrNull { !(it.isSuccessful && it.body()?.isSuccess == true) }
                if (refused != null) screen?.showError(refused.body()?.message ?: refused.message())
                EventBus.getInstance().putRefreshDataEvent(arrayListOf(RefreshDataEvent(RefreshDataEvent.TYPE_ALL_AVAILABLE_INTERESTS)))
            }, { error ->
                screen?.hideLoading()
                screen?.showError(error.message)
            })
            .addTo(disposeBag)
    }

    //endregion

    //region Job-search applications

    /**
     * The worker's applications to the staffing company's (WorkN) jobs, asked for through the
     * backend's proxy with the worker's external employee id.
     */
    private fun loadStaffingCompanyApplications() {
        val candidateId = UserAuth.getUserEmployeeId(activity)
        if (candidateId.isNullOrEmpty()) {
            screen?.myExternalJobsFailed()
            return
        }
        val proxyRequest = hashMapOf<String, Any?>(
            "method" to "GET",
            "payload" to null,
            "destination" to "staffmark/Api/WorkN/Candidate/$candidateId/Applications",
            "marketplace_id" to Config.getInstance().selectedMarketplace?.market_place_id
        )
        Server.getInstance().callStaffmarkProxy(UserAuth.getAuthToken(activity), proxyRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val jobs = response.body()?.response?.searchResults
                if (response.isSuccessful && jobs != null) screen?.updateExternalJobs(jobs, false)
                else screen?.myExternalJobsFailed()
            }, { error ->
                error.printStackTrace()
                screen?.myExternalJobsFailed()
            })
            .addTo(disposeBag)
    }

    /**
     * The worker's applications to dynamic job-search jobs: the partner's jobs of this candidate
     * marked applied (through the backend for SHC, directly from the partner otherwise).
     */
    fun getDynamicJSJobs(context: Context) {
        val candidateId = (SessionManager.getInstance().currentUser?.extEmployeeId ?: UserAuth.getUserEmployeeId(context))?.toIntOrNull()
        if (candidateId == null) {
            screen?.myExternalJobsFailed()
            return
        }
        val request = DynamicJSGetJobsRequestModel(
            order_id = candidateId,
            latitude = null,
            longitude = null,
            distance = null,
            page = 1,
            results_per_page = 5000,
            filters = hashMapOf<String?, Any?>("applied" to true),
            state = "",
            municipality = null
        )
        val jobs: Observable<List<AvailableListItem>>? = if (appIsOneOf(AppName.shcweconnect)) {
            Server.getInstance().getShcJobs(UserAuth.getAuthToken(context), request)
                .map { response -> response.body()?.results?.orders.orEmpty() }
        } else {
            DynamicJSServer.getDynamicJSNetworkInterface()
                ?.getJobs(DataManager.stringValueWithKey("dynamic_js_auth"), request)
                ?.map { response -> response.body()?.orders.orEmpty() }
        }
        if (jobs == null) {
            screen?.myExternalJobsFailed()
            return
        }
        jobs.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items -> screen?.updateExternalJobs(items, false) }, { error ->
                error.printStackTrace()
                screen?.myExternalJobsFailed()
            })
            .addTo(disposeBag)
    }

    //endregion

    private fun toListItems(requests: List<Request>): List<AvailableListItem> {
        val jobs = requests.filter { it.isJob }.groupBy { it.jobId to it.jobInstanceId }
        val listed = HashSet<Pair<Int, Int>>()
        return requests.mapNotNull { request ->
            if (!request.isJob) return@mapNotNull request
            val key = request.jobId to request.jobInstanceId
            if (listed.add(key)) Job(jobs.getValue(key)) else null
        }
    }
}
