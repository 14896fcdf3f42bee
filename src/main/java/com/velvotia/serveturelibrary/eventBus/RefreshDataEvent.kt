package com.velvotia.serveturelibrary.eventBus

import java.io.Serializable

/**
 * Asks whoever holds a list to fetch it again. dataToRefresh names the list (the TYPE_ codes
 * below); 0 means no particular list. Serializable because it travels back in a result Intent.
 */
class RefreshDataEvent @JvmOverloads constructor(dataToRefresh: Int = 0) : Serializable {

    var dataToRefresh: Int = dataToRefresh
        private set

    /** True: fetch the list but leave what is on screen as it is (a silent update). */
    var noRefreshList: Boolean = false

    fun setTypeAvailable() {
        dataToRefresh = TYPE_AVAILABLE
    }

    fun setTypeAllSessions() {
        dataToRefresh = TYPE_ALL_SESSIONS
    }

    fun setTypeAllAvailableInterests() {
        dataToRefresh = TYPE_ALL_AVAILABLE_INTERESTS
    }

    fun setTypeAllMyInterests() {
        dataToRefresh = TYPE_ALL_MY_INTERESTS
    }

    fun setTypeMyBhJobs() {
        dataToRefresh = TYPE_MY_BH_JOBS
    }

    fun setTypeMyDynamicJobs() {
        dataToRefresh = TYPE_MY_DYNAMIC_JOBS
    }

    fun setTypeMyRgsJobs() {
        dataToRefresh = TYPE_MY_RGS_JOBS
    }

    fun setTypeMyExternalJobs() {
        dataToRefresh = TYPE_MY_EXTERNAL_JOBS
    }

    fun setTypeMyERJobs() {
        dataToRefresh = TYPE_MY_ER_JOBS
    }

    // Kept in sets (one event per list), so two events asking for the same list are equal.
    override fun equals(other: Any?): Boolean =
        other is RefreshDataEvent && other.dataToRefresh == dataToRefresh && other.noRefreshList == noRefreshList

    override fun hashCode(): Int = 31 * dataToRefresh + noRefreshList.hashCode()

    override fun toString(): String = "RefreshDataEvent(dataToRefresh=$dataToRefresh, noRefreshList=$noRefreshList)"

    companion object {
        /** Offers (available requests). */
        const val TYPE_AVAILABLE = 1
        /** The worker's own sessions. */
        const val TYPE_ALL_SESSIONS = 2
        const val TYPE_ALL_AVAILABLE_INTERESTS = 3
        const val TYPE_ALL_MY_INTERESTS = 4
        const val TYPE_MY_BH_JOBS = 5
        const val TYPE_MY_DYNAMIC_JOBS = 6
        const val TYPE_MY_RGS_JOBS = 7
        const val TYPE_MY_EXTERNAL_JOBS = 8
        const val TYPE_MY_ER_JOBS = 9
        /** Bold applications; posted as RefreshDataEvent(10). */
        const val TYPE_MY_BOLD_JOBS = 10
    }
}
