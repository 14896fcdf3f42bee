package com.velvotia.serveturelibrary.jobsearch.model.bullhorn

/**
 * A reference to a Bullhorn entity by id, as Bullhorn expects it in a submission: {"id": 123}.
 */
data class BHBody(
        val id: Long?
)
