package com.velvotia.serveturelibrary.util.textformat

import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem

/**
 * Turns a job's pay into display text.
 */
interface PayRateFormat {
    /**
     * The job's pay rate or range, or "" when the job has no pay rate.
     */
    fun formatRange(job: JobSearchItem): String
}
