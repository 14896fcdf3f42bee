package com.velvotia.serveturelibrary.jobsearch.model

/**
 * A form workflow the worker still has to complete; workflow is its display name.
 */
data class Workflow(
        val workflow: String
)
