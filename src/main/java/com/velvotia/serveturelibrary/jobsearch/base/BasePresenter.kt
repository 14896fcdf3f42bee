package com.velvotia.serveturelibrary.jobsearch.base

/**
 * A presenter bound to one screen at a time: addView attaches it, removeView detaches it and
 * drops the work still running for it.
 */
interface BasePresenter<V> {

    fun addView(view: V)

    fun removeView()
}
