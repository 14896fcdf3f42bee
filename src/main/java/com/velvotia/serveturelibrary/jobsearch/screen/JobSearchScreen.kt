/*
 * Declares the view side of job search: a presenter calls these methods to show loading states,
 * messages, job lists, map locations and filters, and to hand off to the requester or provider
 * main activity. All but two methods have empty default bodies, so an implementation overrides
 * only what its screen shows; setupDynamicFilters and setApplyButtonUrl have no body and must be
 * implemented.
 */
package com.velvotia.serveturelibrary.jobsearch.screen

import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobLocation
import com.velvotia.serveturelibrary.jobsearch.model.FilterCategory
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.model.City
import com.velvotia.serveturelibrary.model.StratusLocation

interface JobSearchScreen {

    fun showLoading() {

    }

    fun showNoResult() {

    }

    fun hideLoading() {

    }

    fun showBottomSheetLoading() {

    }

    fun setCurrentState(state: String?) {

    }

    fun setupDynamicFilters(dynamicList: List<DynamicField>)

    fun setAutoCompleteItems(items: List<String>) {

    }

    fun loadCategories(categories: MutableList<FilterCategory>?) {

    }

    fun loadCities(cities: MutableList<City>?) {

    }

    fun loadJobs(externalJobs: List<JobSearchItem>?) {

    }

    fun loadDoses(externalJobs: List<JobSearchItem>, stillLoad: Boolean) {

    }

    fun loadJobsLocation(totalLocationList: List<ExternalJobLocation>) {

    }

    fun showMessage(message : String){

    }

    fun changeListByClosest(changedListByClosest : List<JobSearchItem>) {

    }

    fun deleteClusters(){

    }

    fun saveSearch(){

    }

    fun setFooterItem(isFooterNeeded : Boolean){

    }

    fun filterList(filteredExternalJobs: List<JobSearchItem>, markerClicked:Boolean){

    }

    fun setApplyButtonUrl(applyUrl : String, applyExternalBrowser : Boolean)

    fun showIntercomButton(){

    }
    fun containsRecruitId(){

    }
    fun containsPrice(){

    }

    fun startRequesterMainActivity(parameter: String, list: List<StratusLocation>) {

    }

    fun hideSearchBar() {

    }

    /**
     * existingTalent defaults to false, so callers may pass only the first three arguments.
     */
    fun startProviderMainActivity(status: Int, isStaffWorker: Boolean, isFirstLogin: Boolean, existingTalent: Boolean = false) {

    }

    /**
     * size may be left out, and the default empty body ignores it either way.
     */
    fun showGeocodingLoading(size: Int? = null) {

    }
}
