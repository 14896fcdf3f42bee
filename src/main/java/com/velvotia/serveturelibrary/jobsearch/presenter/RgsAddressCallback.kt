/*
 * Turns a geocoding result into a call to the presenter's RGS job search, which receives a region
 * code, an optional postal code and the stored eRecruitId. Location and text live in shared Ref
 * holders, so their current elements are read when the callback runs.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.location.Address
import android.location.Location

import com.velvotia.serveturelibrary.common.AddressHelper

import kotlin.jvm.internal.Ref

// Uses the first captured address that has a postal code; otherwise falls back to the current region.
internal class RgsAddressCallback(private val addresses: List<Address>,
                                  private val presenter: LoginSelectPresenter,
                                  private val eRecruitId : Int,
                                  private val location: Ref.ObjectRef<Location>,
                                  private val text: Ref.ObjectRef<String>) : (List<Address>) -> Unit {

    override fun invoke(it: List<Address>) {
        // Scans the constructor's address list in order.
        var address = addresses.firstOrNull {
            it.postalCode != null
        }
        if (address != null) {
            // When the state-name conversion returns null, the presenter's current region is used
            // instead.
            val country = AddressHelper.convertStateNameToCode(address.adminArea) ?: presenter.currentRegion
            presenter.getRGSJobsAfterGeocoding(country, eRecruitId, location.element, text.element, address.postalCode)
        } else {
            presenter.getRGSJobsAfterGeocoding(presenter.currentRegion, eRecruitId, location.element, text.element, null)
        }
    }
}
