package com.velvotia.serveturelibrary.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.velvotia.serveturelibrary.eventBus.EventBus
import com.velvotia.serveturelibrary.eventBus.RefreshDataEvent
import com.velvotia.serveturelibrary.eventBus.RefreshRequestEvent
import com.velvotia.serveturelibrary.eventBus.provider.AddReminderEvent
import com.velvotia.serveturelibrary.eventBus.provider.ChangeTabEvent
import com.velvotia.serveturelibrary.eventBus.provider.DeletePreShiftRemindersEvent
import com.velvotia.serveturelibrary.eventBus.provider.SessionsUpdatedEvent
import io.reactivex.disposables.CompositeDisposable

/**
 * Bound service behind the worker's screens. While bound it keeps the worker's jobs current: it
 * fetches sessions and offers when created and whenever a RefreshDataEvent asks for them, and
 * re-fetches a request named by a RefreshRequestEvent (e.g. from a push).
 */
class ProviderJobsPushService : Service() {

    private lateinit var jobsService: ProviderJobsService
    private val subscriptions = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        jobsService = ProviderJobsService(this)

        val eventBus = EventBus.instance
        subscriptions.add(eventBus.refreshDataEvent.subscribe(::onRefreshData, Throwable::printStackTrace))
        subscriptions.add(eventBus.refreshRequestEvent.subscribe(::onRefreshRequest, Throwable::printStackTrace))
        subscriptions.add(eventBus.addReminderEvent.subscribe(::onAddReminder, Throwable::printStackTrace))

        // Screens may have asked for their lists before this service existed.
        jobsService.loadSessions()
        jobsService.loadAvailable(false)
    }

    override fun onBind(intent: Intent?): IBinder = ProviderJobsBinder(jobsService)

    override fun onDestroy() {
        subscriptions.clear()
        jobsService.dispose()
        super.onDestroy()
    }

    /** Offers and sessions are fetched here; the other lists belong to their screens. */
    private fun onRefreshData(events: List<RefreshDataEvent>) {
        for (event in events.distinct()) {
            when (event.dataToRefresh) {
                RefreshDataEvent.TYPE_AVAILABLE -> jobsService.loadAvailable(event.noRefreshList)
                RefreshDataEvent.TYPE_ALL_SESSIONS -> jobsService.loadSessions()
                // No particular list: both.
                0 -> {
                    jobsService.loadSessions()
                    jobsService.loadAvailable(event.noRefreshList)
                }
            }
        }
    }

    private fun onRefreshRequest(event: RefreshRequestEvent) {
        if (event.requestId != 0) {
            jobsService.refreshRequestDetails(event.requestId)
        }
        if (event.shouldChangeTab) {
            // Tab 1 of the worker's main screen holds the sessions.
            EventBus.instance.putChangeTabEvent(ChangeTabEvent(1))
        }
    }

    /** Reminders switched off drop every session's pre-shift reminder; switched on re-arms them. */
    private fun onAddReminder(event: AddReminderEvent) {
        val sessions = ProviderJobsService.getAllSessions()
        if (event.enabled) {
            EventBus.instance.putSessionsUpdatedEvent(SessionsUpdatedEvent(sessions))
        } else {
            EventBus.instance.putDeletePreShiftRemindersEvent(DeletePreShiftRemindersEvent(sessions))
        }
    }
}
