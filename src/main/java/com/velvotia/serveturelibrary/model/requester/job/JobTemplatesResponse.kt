package com.velvotia.serveturelibrary.model.requester.job

/**
 * The requester's job templates: {"job_list": [{"name": ...}, ...]}.
 */
class JobTemplatesResponse {
    var jobList: MutableList<JobTemplate>? = null
}
