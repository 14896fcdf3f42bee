package com.velvotia.serveturelibrary.jobsearch.model

/**
 * One saved job search: the text searched for and the day it was searched (tiny date pattern).
 */
data class ExternalJobSearchHistory(
        val searchText: String,
        val date: String
)
