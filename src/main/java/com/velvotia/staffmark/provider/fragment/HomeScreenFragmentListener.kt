/*
 * Lets a host hear that a home-screen fragment was created.
 */
package com.velvotia.staffmark.provider.fragment

interface HomeScreenFragmentListener {
    fun onCreated()
}
