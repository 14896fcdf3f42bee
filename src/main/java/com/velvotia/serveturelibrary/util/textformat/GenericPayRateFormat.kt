package com.velvotia.serveturelibrary.util.textformat

import com.velvotia.serveturelibrary.jobsearch.model.JobSearchItem
import com.velvotia.serveturelibrary.util.LanguageManager
import java.util.Locale

/**
 * Dollar amounts with two decimals: "$18.50", or "$18.50 - $22.00" when the maximum is higher,
 * followed by the salary type when the job has one ("$18.50 / hour").
 */
class GenericPayRateFormat(private val languageManager: LanguageManager) : PayRateFormat {

    override fun formatRange(job: JobSearchItem): String {
        val rate = job.payRate?.takeIf { it > 0 } ?: return ""
        val max = job.payRateMax?.takeIf { it > rate }
        val range = if (max != null) "${money(rate)} - ${money(max)}" else money(rate)
        return job.salaryType?.takeIf { it.isNotBlank() }?.let { "$range / ${languageManager.getString(it)}" } ?: range
    }

    private fun money(amount: Double) = String.format(Locale.US, "$%.2f", amount)
}
