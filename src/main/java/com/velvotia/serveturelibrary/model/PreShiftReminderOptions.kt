package com.velvotia.serveturelibrary.model

/**
 * Wording of the pre-shift reminder lead time.
 */
object PreShiftReminderOptions {

    /**
     * The lead time as words, e.g. 30 → "30 minutes", 60 → "1 hour", 90 → "1 hour 30 minutes".
     */
    fun getTitleForValue(minutes: Int): String {
        val hours = minutes / 60
        val rest = minutes % 60
        val hourText = if (hours == 1) "1 hour" else "$hours hours"
        val minuteText = if (rest == 1) "1 minute" else "$rest minutes"
        return when {
            hours == 0 -> minuteText
            rest == 0 -> hourText
            else -> "$hourText $minuteText"
        }
    }
}
