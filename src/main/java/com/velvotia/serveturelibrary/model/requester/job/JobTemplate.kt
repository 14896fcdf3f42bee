package com.velvotia.serveturelibrary.model.requester.job

/**
 * A saved job a new request can start from.
 */
class JobTemplate {
    var name: String? = null
}
