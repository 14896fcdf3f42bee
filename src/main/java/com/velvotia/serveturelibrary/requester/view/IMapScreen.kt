package com.velvotia.serveturelibrary.requester.view

import android.location.Address

/**
 * Host of MapFragment: told when the user confirms the centred position and whenever an address
 * is resolved for it.
 */
interface IMapScreen {
    fun onSubmitCalled()
    fun onNewAddressResolved(address: Address)
}
