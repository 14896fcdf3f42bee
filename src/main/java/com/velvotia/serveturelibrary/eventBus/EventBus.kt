package com.velvotia.serveturelibrary.eventBus

import com.velvotia.serveturelibrary.eventBus.provider.AddReminderEvent
import com.velvotia.serveturelibrary.eventBus.provider.AddRequestToCalendarEvent
import com.velvotia.serveturelibrary.eventBus.provider.AvailableRequestsUpdatedEvent
import com.velvotia.serveturelibrary.eventBus.provider.ChangeTabEvent
import com.velvotia.serveturelibrary.eventBus.provider.DeletePreShiftRemindersEvent
import com.velvotia.serveturelibrary.eventBus.provider.EmployStreamAuthenticatedEvent
import com.velvotia.serveturelibrary.eventBus.provider.JobOrderCancelledProviderEvent
import com.velvotia.serveturelibrary.eventBus.provider.RequestUnavailableEvent
import com.velvotia.serveturelibrary.eventBus.provider.SessionsUpdatedEvent
import com.velvotia.serveturelibrary.eventBus.provider.UpdateRequestToCalendarEvent
import com.velvotia.serveturelibrary.eventBus.requester.JobOrderCancelledEvent
import com.velvotia.serveturelibrary.eventBus.requester.RequestCancelEvent
import com.velvotia.serveturelibrary.eventBus.requester.RequestUpdateEvent
import com.velvotia.serveturelibrary.provider.view.calendar.model.ToggleEvent

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Process-wide event bus on RxJava 2 subjects. Each put... call hands its event to the
 * subscribers of the matching stream at that moment; nothing is replayed to later subscribers.
 * Subjects are serialized, so events may be put from any thread.
 */
class EventBus {

    //region Subjects
    private val refreshDataSubject = subject<List<RefreshDataEvent>>()
    private val refreshRequestSubject = subject<RefreshRequestEvent>()
    private val removeJobSubject = subject<RemoveJobEvent>()
    private val requestCreatedSubject = subject<RequestCreatedEvent>()
    private val submitReviewSubject = subject<SubmitReviewEvent>()
    private val showWelcomeScreenSubject = subject<Unit>()
    private val showPhoneNumberValidationScreenSubject = subject<Unit>()
    private val changeTabSubject = subject<ChangeTabEvent>()
    private val toggleSubject = subject<ToggleEvent>()
    private val addReminderSubject = subject<AddReminderEvent>()
    private val addRequestToCalendarSubject = subject<AddRequestToCalendarEvent>()
    private val updateRequestToCalendarSubject = subject<UpdateRequestToCalendarEvent>()
    private val availableRequestsUpdatedSubject = subject<AvailableRequestsUpdatedEvent>()
    private val sessionsUpdatedSubject = subject<SessionsUpdatedEvent>()
    private val deletePreShiftRemindersSubject = subject<DeletePreShiftRemindersEvent>()
    private val jobOrderCancelledProviderSubject = subject<JobOrderCancelledProviderEvent>()
    private val requestUnavailableSubject = subject<RequestUnavailableEvent>()
    private val employStreamAuthenticatedSubject = subject<EmployStreamAuthenticatedEvent>()
    private val requestUpdateSubject = subject<RequestUpdateEvent>()
    private val cancelRequestSubject = subject<RequestCancelEvent>()
    private val jobOrderCancelledSubject = subject<JobOrderCancelledEvent>()

    private fun <T : Any> subject(): Subject<T> = PublishSubject.create<T>().toSerialized()
    //endregion

    //region Shared streams
    /** Each emission is one batch of refresh requests, as put together by the caller. */
    val refreshDataEvent: Observable<List<RefreshDataEvent>> get() = refreshDataSubject
    val refreshRequestEvent: Observable<RefreshRequestEvent> get() = refreshRequestSubject
    /** One event per removed request id (see putRemoveJobEvent). */
    val removeJobEvent: Observable<RemoveJobEvent> get() = removeJobSubject
    val requestCreatedEvent: Observable<RequestCreatedEvent> get() = requestCreatedSubject
    val submitReviewEvent: Observable<SubmitReviewEvent> get() = submitReviewSubject
    val showWelcomeScreenEvent: Observable<Unit> get() = showWelcomeScreenSubject
    val showPhoneNumberValidationScreenEvent: Observable<Unit> get() = showPhoneNumberValidationScreenSubject

    fun putRefreshDataEvent(events: ArrayList<RefreshDataEvent>) = refreshDataSubject.onNext(ArrayList(events))

    fun putRefreshRequestEvent(event: RefreshRequestEvent) = refreshRequestSubject.onNext(event)

    /**
     * A push may remove several requests at once; subscribers get one event per id, so
     * RemoveJobEvent.requestId names each of them in turn.
     */
    fun putRemoveJobEvent(event: RemoveJobEvent) {
        event.requestIds.forEach { id ->
            removeJobSubject.onNext(RemoveJobEvent(intArrayOf(id)).apply { unbundled = event.unbundled })
        }
    }

    fun putRequestCreatedEvent(event: RequestCreatedEvent) = requestCreatedSubject.onNext(event)

    fun putSubmitReviewEvent(event: SubmitReviewEvent) = submitReviewSubject.onNext(event)

    fun putShowWelcomeScreenEvent() = showWelcomeScreenSubject.onNext(Unit)

    fun putShowPhoneNumberValidationScreenEvent() = showPhoneNumberValidationScreenSubject.onNext(Unit)
    //endregion

    //region Worker (provider) streams
    val changeTabEvent: Observable<ChangeTabEvent> get() = changeTabSubject
    val toggleEvent: Observable<ToggleEvent> get() = toggleSubject
    val addReminderEvent: Observable<AddReminderEvent> get() = addReminderSubject
    val addRequestToCalendarEvent: Observable<AddRequestToCalendarEvent> get() = addRequestToCalendarSubject
    val availableRequestsUpdatedEvent: Observable<AvailableRequestsUpdatedEvent> get() = availableRequestsUpdatedSubject
    val sessionUpdatedEvent: Observable<SessionsUpdatedEvent> get() = sessionsUpdatedSubject
    val deletePreShiftRemindersEvent: Observable<DeletePreShiftRemindersEvent> get() = deletePreShiftRemindersSubject
    val jobOrderCancelledProviderEvent: Observable<JobOrderCancelledProviderEvent> get() = jobOrderCancelledProviderSubject
    val requestUnavailableEvent: Observable<RequestUnavailableEvent> get() = requestUnavailableSubject
    val employStreamAuthenticatedEvent: Observable<EmployStreamAuthenticatedEvent> get() = employStreamAuthenticatedSubject

    fun putChangeTabEvent(event: ChangeTabEvent) = changeTabSubject.onNext(event)

    fun putToggleEvent(event: ToggleEvent) = toggleSubject.onNext(event)

    fun putAddReminderEvent(event: AddReminderEvent) = addReminderSubject.onNext(event)

    fun putAddRequestToCalendarEvent(event: AddRequestToCalendarEvent) = addRequestToCalendarSubject.onNext(event)

    fun putUpdateRequestToCalendarEvent(event: UpdateRequestToCalendarEvent) = updateRequestToCalendarSubject.onNext(event)

    fun putAvailableRequestsUpdatedEvent(event: AvailableRequestsUpdatedEvent) = availableRequestsUpdatedSubject.onNext(event)

    fun putSessionsUpdatedEvent(event: SessionsUpdatedEvent) = sessionsUpdatedSubject.onNext(event)

    fun putDeletePreShiftRemindersEvent(event: DeletePreShiftRemindersEvent) = deletePreShiftRemindersSubject.onNext(event)

    fun putJobOrderCancelledProviderEvent(event: JobOrderCancelledProviderEvent) = jobOrderCancelledProviderSubject.onNext(event)

    fun putRequestUnavailableEvent(event: RequestUnavailableEvent) = requestUnavailableSubject.onNext(event)

    fun putESAuthenticationFinishedEvent(event: EmployStreamAuthenticatedEvent) = employStreamAuthenticatedSubject.onNext(event)
    //endregion

    //region Client (requester) streams
    val requestUpdateEvent: Observable<RequestUpdateEvent> get() = requestUpdateSubject
    val cancelRequestEvent: Observable<RequestCancelEvent> get() = cancelRequestSubject
    val jobOrderCancelledEvent: Observable<JobOrderCancelledEvent> get() = jobOrderCancelledSubject

    fun putRequestUpdateEvent(event: RequestUpdateEvent) = requestUpdateSubject.onNext(event)

    fun putCancelRequestEvent(event: RequestCancelEvent) = cancelRequestSubject.onNext(event)

    fun putJobOrderCancelledEvent(event: JobOrderCancelledEvent) = jobOrderCancelledSubject.onNext(event)
    //endregion

    companion object {
        /** Kotlin reads EventBus.instance; the field also backs getInstance(). */
        @JvmField
        val instance = EventBus()

        /** Java: EventBus.Companion.getInstance(); Kotlin: EventBus.getInstance(). */
        fun getInstance(): EventBus = instance
    }
}
