package com.velvotia.serveturelibrary.model.serverRequest

/**
 * The hours the requester confirms for one shift. Datetimes are "yyyy-MM-dd HH:mm" in UTC, totals in
 * minutes. Body: {"checkin_datetime", "checkout_datetime", "request_total_time", "break_total_time",
 * "worker_rating"}.
 */
class VerifyChanges {
    var checkinDatetime: String? = null
    var checkoutDatetime: String? = null
    var requestTotalTime: Int? = null
    var breakTotalTime: Int? = null
    var workerRating: Int? = null
}
