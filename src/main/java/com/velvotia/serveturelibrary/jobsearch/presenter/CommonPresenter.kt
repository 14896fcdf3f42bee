/*
 * Keeps the job search history as a JSON list in the "search" shared preferences under
 * "searchData", with the newest entry first. saveSearch reads the stored list through
 * getHistoryList, prepends a new entry stamped with today's date, and writes back at most
 * MAX_HISTORY_SIZE entries.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.jobsearch.model.ExternalJobSearchHistory
import com.velvotia.serveturelibrary.util.DateUtil
import com.velvotia.serveturelibrary.util.LanguageManager
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

class CommonPresenter(val context: Context) {

    /**
     * The current instant is taken through UTC and back into the default zone, so the string is
     * the local date in the tiny date pattern.
     */
    private fun getJobDateString(): String {
        val date = DateTime()
        val time = date.withZone(DateTimeZone.forID("UTC"))
        val date1 = LocalDateTime(time.millis, DateTimeZone.getDefault())
        val time2 = date1.toDateTime(DateTimeZone.getDefault())
        return time2.toString(DateUtil.getTinyDatePattern())
    }

    inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)

    fun getHistoryList(): ArrayList<ExternalJobSearchHistory>? {
        val type = object : TypeToken<List<ExternalJobSearchHistory>>() {}.type
        val preference = context.getSharedPreferences("search", Context.MODE_PRIVATE)
        // Returns null when nothing has been saved yet, because Gson yields null for a null JSON
        // string.
        return Gson().fromJson<ArrayList<ExternalJobSearchHistory>>(preference.getString("searchData", null), type)
    }

    fun saveSearch(searchText: String) {
        val preferences = context.getSharedPreferences("search", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // An empty search is recorded as the localized all-jobs placeholder.
        val searchWhat = if (searchText != "") searchText else LanguageManager.getInstance()
                .getString(R.string.all_jobs_placeholder)
        val mList = getHistoryList() ?: ArrayList()

        // Newest entries are stored at the front of the list
        val latestHistory = mList.firstOrNull()
        // Only an immediate repeat of the newest entry is skipped. Searching "nurse" twice in a
        // row stores one entry, but "nurse", "driver", "nurse" stores three.
        if (latestHistory?.searchText != searchWhat)
            mList.add(0, ExternalJobSearchHistory(searchWhat, getJobDateString()))

        // take keeps the first 50 entries, so the oldest searches drop off once the list passes
        // the cap.
        editor.putString("searchData", Gson().toJson(mList.take(MAX_HISTORY_SIZE))).apply()
    }

    companion object {
        const val MAX_HISTORY_SIZE = 50
    }
}
