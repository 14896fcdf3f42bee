package com.velvotia.serveturelibrary.accessories

/**
 * A screen that hosts the phone-number lookup (TEB) modal.
 */
interface TebModalHolderScreen {
    fun openPhoneNumberLookupModal()
    fun closePhoneNumberLookupModal()
    fun isPhoneNumberLookupModalVisible(): Boolean
}
