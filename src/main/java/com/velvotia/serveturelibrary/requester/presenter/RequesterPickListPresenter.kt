/*
 * Runs the screen where a requester picks providers for a job. It loads the qualified providers
 * from the server and marks the ones whose ids were passed in as selected. It shows that list,
 * then looks up each provider's city from its coordinates in the background and reports each item
 * to the screen as its lookup finishes. A separately loaded pool list filters the providers:
 * choosing a pool fetches its members and hides everyone else, and the pool with id -1 removes the
 * filter. Every subscription goes into one CompositeDisposable that is cleared on detach, so
 * pending results stop reaching the screen.
 */
package com.velvotia.serveturelibrary.requester.presenter

import android.location.Geocoder
import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.model.requester.ProviderDetailsListItem
import com.velvotia.serveturelibrary.model.requester.jobQualifiedProviders.JobQualifiedProvidersRequest
import com.velvotia.serveturelibrary.model.requester.pools.Pool
import com.velvotia.serveturelibrary.requester.screen.IRequesterPickListScreen
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.ViewUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import java.util.Locale

class RequesterPickListPresenter(screen: IRequesterPickListScreen) : Presenter<IRequesterPickListScreen, Any>(screen, null) {

    /**
     * Stays null until the first successful provider load; pool filtering, selection counting and
     * clearing skip their work while it is null.
     */
    private var providerList: ArrayList<ProviderDetailsListItem>? = null
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private var poolList: ArrayList<Pool>? = null
    /**
     * Holds the latest pool choice; getPoolDetails compares replies against it to drop stale ones.
     */
    private var selectedPool: Pool? = null
    private var geocoder: Geocoder = Geocoder(screen.context, Locale.getDefault())

    companion object {
        val TAG: String = "RequesterPickListPresenter"
    }

    override fun detachScreen() {
        // clear() disposes pending work but keeps the composite usable, so later subscriptions can
        // still be added to it.
        compositeDisposable.clear()
        super.detachScreen()
    }

    fun getJobQualifiedProviders(jobQualifiedProvidersRequest: JobQualifiedProvidersRequest, selectedIds: ArrayList<Int>?) {
        screen?.showLoadingBar()
        val getPreliminaryWorkersDisposable: Disposable

        getPreliminaryWorkersDisposable = Server.getInstance()
                .getPreliminaryWorkers(UserAuth.getAuthToken(screen!!.context), jobQualifiedProvidersRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { jobQualifiedProvidersResponse ->
                            screen?.hideLoadingBar()
                            if (jobQualifiedProvidersResponse.success) {
                                providerList = ArrayList(jobQualifiedProvidersResponse.providerList.map {
                                    ProviderDetailsListItem(it)
                                })
                                // For example, selectedIds [3, 7] and providers 3 and 5 mark 3 as
                                // selected and 5 as not; a null selectedIds leaves every provider
                                // unselected.
                                providerList!!.forEach { pp ->
                                    pp.isSelected = selectedIds?.find { pp.providerId == it } != null
                                }
                                screen?.setListItems(providerList)
                                // City lookups start only after the list is on screen, so city
                                // names arrive later through geocodingReadyFor.
                                bulkGeocodeCityName(providerList)
                            } else {
                                // A failed response, like a request error below, shows the message
                                // and closes the screen when the dialog is dismissed.
                                ViewUtil.showMessageDialog(screen?.context, null, jobQualifiedProvidersResponse.message) { _ ->
                                    this.screen?.close()
                                }
                            }
                        },
                        {
                            screen?.hideLoadingBar()
                            it.printStackTrace()
                            ViewUtil.showMessageDialog(screen?.context, null, it.localizedMessage ?: it.toString()) { _ ->
                                this.screen?.close()
                            }
                        }
                )
        compositeDisposable.add(getPreliminaryWorkersDisposable)
    }

    fun getPools() {
        val getPoolsDisposable = Server.getInstance()
                .getServicePools(UserAuth.getAuthToken(screen!!.context), emptyMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { poolsResponse ->
                            if (poolsResponse.success) {
                                poolList = poolsResponse.poolList
                                screen!!.setPoolList(poolList)
                            } else {
                                ViewUtil.showMessageDialog(screen?.context, poolsResponse.message) { _, _ ->
                                    this.screen?.close()
                                }
                            }

                        },
                        {
                            // Pool loading errors are only printed, so poolList keeps its previous
                            // value and no dialog appears.
                            it.printStackTrace()
                        }
                )
        compositeDisposable.add(getPoolsDisposable)
    }

    private fun getPoolDetails(poolId: Int) {
        screen?.showLoadingBar()
        val params = HashMap<String, Int>()
        params["pool_id"] = poolId
        val getPoolDisposable = Server.getInstance()
                .getPoolDetails(UserAuth.getAuthToken(screen!!.context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { poolDetails ->
                            screen?.hideLoadingBar()
                            // If the user picks pool 4 and then pool 9, and pool 4's reply arrives
                            // last, that reply is ignored. The loading bar has already been hidden
                            // by then.
                            if (selectedPool?.poolId != poolId) return@subscribe
                            if (poolDetails.success) {
                                val poolProviderList = poolDetails.providerList
                                providerList?.let { list ->
                                    providerList = ArrayList(list.map { pp ->
                                        val poolProvider = poolProviderList.find { ref -> ref.providerId == pp.providerId }
                                        // Only visibility changes; selection is kept, so hidden
                                        // providers still count in getSelectedCount and
                                        // getSelectedIds.
                                        pp.isVisible = poolProvider != null
                                        pp
                                    })
                                }
                                screen!!.setListItems(providerList)
                            } else {
                                ViewUtil.showMessageDialog(screen?.context, poolDetails.message){ _, _->

                                }
                            }
                        },
                        {
                            screen?.hideLoadingBar()
                            it.printStackTrace()
                        }
                )
        compositeDisposable.add(getPoolDisposable)
    }

    private fun clearPoolSelection() {
        selectedPool = null
        providerList?.let { list ->
            providerList = ArrayList(list.map {
                it.isVisible = true
                it
            })
        }
        screen!!.setListItems(providerList)
    }

    fun setPoolSelection(index: Int) {
        // A null poolList leaves selectedPool null and nothing else happens; an index outside the
        // list throws from get.
        selectedPool = poolList?.get(index)
        if (selectedPool != null) {
            // The entry with id -1 acts as the show-all choice and restores every provider without
            // a server call.
            if (selectedPool?.poolId == -1) {
                clearPoolSelection()
            } else {
                getPoolDetails(selectedPool!!.poolId)
            }
        }
    }

    fun getSelectedCount(): Int {
        // Hidden providers are included in this count.
        return providerList?.filter { pp -> pp.isSelected }?.count() ?: 0
    }

    fun clearSelection() {
        // Only selection is reset; any pool filter stays in place.
        providerList?.forEach { pp ->
            pp.isSelected = false
        }
        screen!!.setListItems(providerList)
    }

    private fun bulkGeocodeCityName(items: ArrayList<ProviderDetailsListItem>?) {

        if (items == null || items.isEmpty()) {
            return
        }

        // The subject is seeded with the single geocoder and replays it to each subscriber. Each
        // provider's stream subscribes on its own new thread, so every lookup runs on a separate
        // thread and all of them share this one Geocoder.
        with ( BehaviorSubject.create<Geocoder>() )  {
            this.onNext(geocoder)

            val geocodersToSubscribe: List<Observable<ProviderDetailsListItem>>
                    = items.map { item ->
                        this.subscribeOn(Schedulers.newThread()).map {geocoder ->
                            try {
                                // Takes the locality of the first address; a null or empty result,
                                // or a missing locality, sets the city to an empty string.
                                geocoder.getFromLocation(item.latitude, item.longitude, 1)
                                    ?.firstOrNull()?.locality?.let {
                                        item.city = it
                                    } ?: run { item.city = "" }
                                item
                            } catch (error: IOException) {
                                // The IOException is rethrown as an unchecked error, so it ends
                                // the merged stream through its error path and later lookups are
                                // no longer delivered.
                                throw RuntimeException(error)
                            }
                        }.observeOn(AndroidSchedulers.mainThread())
                    }

            // flatMap merges the per-provider streams, so the screen receives items in the order
            // their lookups finish, not in list order.
            val geocodersDisposable = Observable.fromIterable(geocodersToSubscribe)
                .flatMap { it }
                .subscribe (
                        {
                            screen?.geocodingReadyFor(it)
                        },
                        {
                            it.printStackTrace()
                        }
                )
            compositeDisposable.add(geocodersDisposable)
        }
    }

    fun getSelectedIds(): ArrayList<Int>? {
        // Returns the ids of all selected providers, including ones hidden by a pool filter, or
        // null before any provider list has loaded.
        return providerList?.filter { pp -> pp.isSelected }?.map{ pp -> pp.providerId} as ArrayList<Int>?
    }
}
