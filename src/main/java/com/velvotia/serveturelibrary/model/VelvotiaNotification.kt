package com.velvotia.serveturelibrary.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A received push message, kept in Realm for the notification history. date is "yyyy-MM-dd";
 * userId is the account (of a linked marketplace) the message was sent to.
 */
open class VelvotiaNotification(
    @field:PrimaryKey var id: String = "",
    var title: String? = null,
    var message: String? = null,
    var isRead: Boolean = false,
    var date: String = "",
    var jobId: String? = null,
    var jobInstance: String? = null,
    var interestFlag: Boolean = false,
    var applied: Boolean = false,
    var requestId: String? = null,
    var action: String? = null,
    var actionUrl: String? = null,
    var userId: String? = null
) : RealmObject()
