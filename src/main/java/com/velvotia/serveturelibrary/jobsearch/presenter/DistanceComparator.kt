/*
 * Orders job search items by their distance values in ascending order, so smaller distances sort
 * first.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem

import kotlin.comparisons.compareValues

class DistanceComparator<T> : Comparator<JobSearchItem> {

    override fun compare(a: JobSearchItem, b: JobSearchItem): Int {
        return compareValues(a.distance, b.distance)
    }
}
