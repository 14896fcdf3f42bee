/*
 * Stores notifications in the default Realm and marks them as read. Each method opens its own
 * Realm instance and closes it through use when done.
 */
package com.velvotia.serveturelibrary.util

import com.velvotia.serveturelibrary.model.VelvotiaNotification

import io.realm.Realm

import kotlin.io.use

class NotificationHistoryManager {

    fun insertNotification(velvotiaNotification: VelvotiaNotification) {
        // Notifications whose action is REMOVE are never stored.
        if (velvotiaNotification.action == "REMOVE") {
            return
        }

        // copyToRealmOrUpdate inserts a new record or overwrites the one with the same primary
        // key.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { r -> r.copyToRealmOrUpdate(velvotiaNotification) }
        }
    }

    fun getAllNotification(): List<VelvotiaNotification> {
        try {
            // Returns detached copies; the instance is closed before returning. Any
            // exception gives an empty list.
            return Realm.getDefaultInstance().use { realm ->
                realm.copyFromRealm(realm.where(VelvotiaNotification::class.java)
                        .findAll())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return emptyList()
    }

    fun setNotificationRead(notificationId: String) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { r ->
                realm.where(VelvotiaNotification::class.java)
                        .equalTo("id", notificationId)
                        .findFirst()
                        ?.let {
                            // The object is managed, so this change is written inside the
                            // transaction. An unknown id matches nothing and changes nothing.
                            it.isRead = true
                            r.copyToRealmOrUpdate(it)
                        }
            }
        }
    }

    fun setAllRead() {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { r ->
                realm.where(VelvotiaNotification::class.java)
                        .findAll()
                        ?.forEach {
                            // Every stored notification is marked read in one transaction, so a
                            // failure leaves none of them changed.
                            it.isRead = true
                            r.copyToRealmOrUpdate(it)
                        }
            }
        }
    }
}
