package com.velvotia.serveturelibrary.util

import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.ServerModelRequest

class RequestListParser {

    fun createRequestList(serverModelRequests: List<ServerModelRequest>): List<Request> =
        serverModelRequests
            .run { map { it.createRequest() }}
            .sortedWith { o1, o2 ->
                when {
                    // Requests sort ascending by requestDateTime. Requests without a date
                    // sort after all dated requests, keeping their original relative order.
                    o1.requestDateTime != null && o2.requestDateTime != null ->
                        o1.requestDateTime.compareTo(o2.requestDateTime)
                    o1.requestDateTime != null -> -1
                    o2.requestDateTime != null -> 1
                    else -> 0
                }
            }
}
