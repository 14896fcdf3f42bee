/*
 * Loads the configuration of a chosen marketplace and tells the registration screen where to go
 * next. handleMarketplaceSelected stores the marketplace in the shared Config singleton.
 * getSelectedMarketplaceConfigData then runs the initial-data and initial-attributes requests
 * together on the io scheduler and handles their paired result on the main thread. On success both
 * bodies go back into Config, and the apply URL and screeners entries decide between finishing
 * with that data and opening registration. Any failure shows a network error alert and records the
 * exception.
 */
package com.velvotia.serveturelibrary.common.registration

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.Presenter
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.model.response.GeneralData
import com.velvotia.serveturelibrary.model.response.InitialAttributesResponse
import com.velvotia.serveturelibrary.model.response.InitialDataResponse
import com.velvotia.serveturelibrary.model.response.Marketplace
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class SelectMarketPlacePresenter(screen: ISelectMarketPlaceScreen) : Presenter<ISelectMarketPlaceScreen, Void>(screen, null) {

    /**
     * Holds the in-flight request so that detachScreen can drop it; clear() leaves the container
     * usable for a later selection.
     */
    var disposables: CompositeDisposable? = CompositeDisposable()

    override fun detachScreen() {
        super.detachScreen()
        disposables?.clear()
    }

    /**
     * The loading bar shown here is hidden again on every path through either subscribe callback.
     */
    private fun getSelectedMarketplaceConfigData(autoselect: Boolean, isBoldBrandedApp: Boolean) {
        screen?.showLoadingBar()

        val params: MutableMap<String, String> = HashMap()
        // The ID is read from Config, so the marketplace must be stored there before this runs.
        params["market_place_id"] = "" + Config.getInstance().selectedMarketplace.getID()
        params["app_token"] = Config.getInstance().apiToken

        val observableList = ArrayList<Observable<*>>()

        observableList.apply {
            val observable1 = Server.getInstance()
            // A null token and an empty token both lead to the request made with a null token.
            if (UserAuth.getAuthToken(screen?.context)?.isNotEmpty() == true) {
                add(observable1.rxGetInitialData(UserAuth.getAuthToken(screen?.context), params))
            } else {
                add(observable1.rxGetInitialData(null, params))
            }
            add(observable1.rxGetInitialAttributes(params))
        }

        // zip waits for one emission from each request and passes them as an array in the order
        // they were added, so index 0 is initial data and index 1 is attributes. An error from
        // either request goes straight to the error callback.
        disposables?.add(Observable.zip(observableList) { it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                screen?.hideLoadingBar()

                val responseMarketplaceData: Response<InitialDataResponse> = it[0] as Response<InitialDataResponse>
                val responseMarketplaceAttributeData: Response<InitialAttributesResponse> = it[1] as Response<InitialAttributesResponse>

                // A failed or bodiless response throws below, and RxJava sends an exception thrown
                // in onNext to the error callback, so it ends in the same alert and Crashlytics
                // report as a network failure. The data response is checked first, so its message
                // is used when both fail.
                if (responseMarketplaceData.isSuccessful && responseMarketplaceData.body() != null) {
                    if (responseMarketplaceAttributeData.isSuccessful && responseMarketplaceAttributeData.body() != null) {
                        Config.getInstance().selectedMarketplaceInitialDataResponse = responseMarketplaceData.body()
                        Config.getInstance().selectedMarketplaceInitialAttributesResponse = responseMarketplaceAttributeData.body()

                        //check for Apply URL in marketplace initial data response
                        val (marketplaceScreeners: GeneralData?, applyUrlData: String?, shouldShowExternalBrowser: Boolean) = checkForApplyUrlAndScreenersInSelectedMarketplace(Config.getInstance().selectedMarketplaceInitialDataResponse)

                        //marketplace selected, and further registration is not based on applyURL or screeners config, mean - accounID is optional
                        if (isBoldBrandedApp || marketplaceScreeners != null || (applyUrlData != null && !autoselect)) {
                            // Example: autoselect true, apply_url present, no screeners and not
                            // bold-branded leads to startRegisterActivity; with autoselect false
                            // the same data finishes with the apply URL.
                            screen?.finishWithSelectedMarketplaceData(marketplaceScreeners, applyUrlData, shouldShowExternalBrowser, isBoldBrandedApp)
                        } else {
                            screen?.startRegisterActivity()
                        }

                        return@subscribe
                    }
                    throw Throwable(responseMarketplaceAttributeData.message())
                }
                throw Throwable(responseMarketplaceData.message())
            }, {
                screen?.hideLoadingBar()

                screen?.showAlertDialog(LanguageManager.getInstance().getString(R.string.general_network_error_message))

                FirebaseCrashlytics.getInstance().recordException(it)
            }))
    }

    fun handleMarketplaceSelected(marketplace: Marketplace, autoselect: Boolean, isBoldBrandedApp: Boolean) {
        Config.getInstance().selectedMarketplace = marketplace
        getSelectedMarketplaceConfigData(autoselect, isBoldBrandedApp)
    }

    private fun checkForApplyUrlAndScreenersInSelectedMarketplace(marketplaceData: InitialDataResponse): Triple<GeneralData?, String?, Boolean> {
        // Both lookups are null when the response lacks those entries.
        val applyUrlData = marketplaceData.getGeneralName("apply_url")?.data_content
        val shouldShowExternalBrowser = ConfigInfo.shouldShowExternalBrowser()
        val marketplaceScreeners = marketplaceData.getGeneralName("marketplace_screeners")
        return Triple(marketplaceScreeners, applyUrlData, shouldShowExternalBrowser)
    }
}
