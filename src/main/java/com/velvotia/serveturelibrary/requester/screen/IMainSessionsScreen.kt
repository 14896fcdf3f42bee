package com.velvotia.serveturelibrary.requester.screen

import android.content.Context
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * The requester's shift list. Positions are indexes into the list of headers and rows the
 * presenter keeps, which the screen mirrors one to one.
 */
interface IMainSessionsScreen {
    val activityContext: Context

    fun showLoading()
    fun hideLoading()

    /** Replaces the whole list. */
    fun setItems(items: List<IFlexible<*>>)

    /** Appends a page after the rows already shown. */
    fun addItems(items: List<IFlexible<*>>)

    fun addItem(position: Int, item: IFlexible<*>)
    fun updateItem(position: Int, item: IFlexible<*>)
    fun removeItem(position: Int)
    fun scrollToPosition(position: Int)
}
