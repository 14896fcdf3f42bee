package com.velvotia.serveturelibrary.jobsearch.model.rgs

import com.velvotia.serveturelibrary.jobsearch.model.FilterCategory
import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.model.City

/**
 * The outcome of one RGS job search, prepared off the main thread for the screen: the jobs with
 * their categories and cities on success, the server's message otherwise.
 */
class RGSResult {
    var success: Boolean = false
    var searchList: ArrayList<JobSearchItem>? = null
    var categories: MutableList<FilterCategory>? = null
    var cities: MutableList<City>? = null
    var message: String? = null
}
