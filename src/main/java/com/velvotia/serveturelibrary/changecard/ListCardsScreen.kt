package com.velvotia.serveturelibrary.changecard

/**
 * The card list screen: shows the user's cards and adds the chosen one to the wallet.
 */
interface ListCardsScreen {
    fun displayCards(cards: List<ChangeCardDto>)
    fun displayEmptyView()
    fun addCardToWallet(card: ChangeCardDto)
    fun close()
    fun startTokenizing(dto: ProvisioningCardDto, card: ChangeCardDto, defaultPaymentMethod: DefaultPaymentMethod)
    fun hideLoading()
    fun showLoading()
    fun displayInfo(msg: String)
    fun tokenizingDidSuccess(tokenKey: String)
    fun tokenizingDidFail()
    fun navigateToPortalOverlay()
    fun updateButtons(cards: List<ChangeCardDto>, defaultPaymentMethod: DefaultPaymentMethod, hardwareId: String, walletId: String)
    fun warnUserWith(message: String)
    fun errorNoWalletAvailablePopup(message: String)
    fun showDefaultPaymentChooserDialog()
}
