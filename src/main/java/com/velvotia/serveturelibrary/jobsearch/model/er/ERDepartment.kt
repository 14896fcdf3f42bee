package com.velvotia.serveturelibrary.jobsearch.model.er

/**
 * The department that owns an ER position; its id decides whether the partner maps the position
 * to this app.
 */
class ERDepartment(
        val id: Long? = null
)
