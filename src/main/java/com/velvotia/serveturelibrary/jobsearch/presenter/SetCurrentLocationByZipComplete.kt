/*
 * Sets the presenter's current location from the first address of a lookup result, if there is
 * one, and always calls onComplete afterwards.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.location.Address

import com.velvotia.serveturelibrary.util.getLocation

internal fun LoginSelectPresenter.setCurrentLocationByZipComplete(
    address: List<Address>?,
    onComplete: () -> Unit
) {
    address?.takeIf { it.isNotEmpty() }?.first()?.also {

        setCurrentLocation(getLocation(it))
        
    }
    onComplete()
}
