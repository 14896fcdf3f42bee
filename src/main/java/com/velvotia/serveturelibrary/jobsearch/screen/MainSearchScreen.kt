package com.velvotia.serveturelibrary.jobsearch.screen

import android.location.Location
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem

/**
 * An activity hosting JobSearchFragment with its search bar. The fragment asks it for the user's
 * location and hands it what only an activity can do.
 */
interface MainSearchScreen {

    fun getMyCurrentLocation(): Location?

    fun setSkillList(skills: List<String>)

    fun hideSearchBar()

    fun showSearchBar()

    fun closeSearchMode()

    fun startJobSearchDetailsActivity(item: JobSearchItem)

    /**
     * Opens the address picker; its result reaches the fragment through setSelectedPlace.
     */
    fun startPlacesActivity()
}
