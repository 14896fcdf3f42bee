package com.velvotia.serveturelibrary.jobsearch.model

/**
 * The job-search filter that changed; JobSearchFragment.filterModified runs the search again for
 * it.
 */
enum class FilterType {
    SEARCH_TEXT,
    SEARCH_ADDRESS,
    RADIUS,
    PAY,
    CITY,
    CATEGORY,
    CLOSEST,
    SHOW_REMOTE
}
