package com.velvotia.serveturelibrary.eventBus.provider

import com.velvotia.serveturelibrary.model.AvailableListItem

/**
 * The offers open to the worker, freshly fetched. isSilentUpdate: keep the visible list as it is.
 */
class AvailableRequestsUpdatedEvent(val requests: List<AvailableListItem>, val isSilentUpdate: Boolean)
