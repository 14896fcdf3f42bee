package com.velvotia.serveturelibrary.jobsearch.model

/**
 * The back-end a job-search result came from; it decides how the result is turned into a
 * JobSearchItem.
 */
enum class JobSearchType {
    ER
}
