package com.velvotia.serveturelibrary.jobsearch.presenter

import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem

import kotlin.comparisons.compareValues

// Orders items by whether their postal code equals the presenter's current postal code.
class PostalCodeMatchComparator<T>(private val presenter: LoginSelectPresenter) :
        Comparator<JobSearchItem> {

    /**
     * The current postal code is read on every call; ascending order puts matching items last,
     * since false precedes true.
     */
    override fun compare(a: JobSearchItem, b: JobSearchItem) =
            compareValues(
                    a.postalCode == presenter.currentPostalCode,
                    b.postalCode == presenter.currentPostalCode
            )
}
