/*
 * Defines the callbacks a filter view implements so filtering logic can push filtered, recounted
 * and closest-first job lists to it, plus two flags that report whether the search bar is
 * available.
 */
package com.velvotia.serveturelibrary.jobsearch.screen

import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem

interface FilterScreen {

    val isSearchBarEnabled:Boolean
    val isSearchBarEnabledLoginSelect:Boolean

    fun changeFilteredList(filteredList : List<JobSearchItem>)

    fun setRecountedList(recountedList : MutableList<JobSearchItem>)

    fun clearRecountedList()

    fun changeListByClosest(changedListByClosest : MutableList<JobSearchItem>)

    fun filterList(filteredExternalJobs: MutableList<JobSearchItem>?, markerClicked:Boolean)
}
