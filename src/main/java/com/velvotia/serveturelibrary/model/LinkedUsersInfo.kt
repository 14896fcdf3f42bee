package com.velvotia.serveturelibrary.model

/**
 * The accounts the worker has signed in with, one per marketplace.
 */
class LinkedUsersInfo(
    val linked_users_info: MutableList<LinkedUsersInfoData> = mutableListOf()
)
