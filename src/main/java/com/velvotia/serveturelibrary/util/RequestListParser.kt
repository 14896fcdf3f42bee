package com.velvotia.serveturelibrary.util

import com.velvotia.serveturelibrary.model.Request
import com.velvotia.serveturelibrary.model.ServerModelRequest

class RequestListParser {

    fun createRequestList(serverModelRequests: List<ServerModelRequest>): List<Request> =
        serverModelRequests
            .run { map { it.createRequest() }}
            .sortedWith { o1, o2 ->
                when {
                    // Requests sort ascending by requestDateTime. A null date compares equal to
                    // everything, so those requests are not pushed to either end.
                    o1.requestDateTime != null && o2.requestDateTime != null ->
                        o1.requestDateTime.compareTo(o2.requestDateTime)
                    else -> 0
                }
            }
}
