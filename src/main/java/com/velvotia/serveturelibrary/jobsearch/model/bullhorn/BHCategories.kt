package com.velvotia.serveturelibrary.jobsearch.model.bullhorn

import com.velvotia.serveturelibrary.jobsearch.model.FilterCategory

/**
 * A job order's categories as Bullhorn lists a to-many association: {"total": n, "data": [...]}.
 */
class BHCategories(
        val total: Int? = null,
        val data: List<FilterCategory>? = null
)
