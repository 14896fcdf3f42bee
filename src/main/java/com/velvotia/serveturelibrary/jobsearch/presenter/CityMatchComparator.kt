package com.velvotia.serveturelibrary.jobsearch.presenter

import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem

import kotlin.comparisons.compareValues

// Orders items by whether their municipality equals the presenter's current city.
class CityMatchComparator<T>(private val presenter: LoginSelectPresenter) :
        Comparator<JobSearchItem> {

    override fun compare(a: JobSearchItem, b: JobSearchItem): Int {
        // False orders before true, so an ascending sort puts items matching the current city
        // after the others.
        return compareValues(
                a.municipality == presenter.currentCity,
                b.municipality == presenter.currentCity
        )
    }
}
