package com.velvotia.serveturelibrary.provider.presenter

import android.app.Activity
import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.accessories.Disposables
import com.velvotia.serveturelibrary.accessories.DisposeBag
import com.velvotia.serveturelibrary.changecard.ChangeCardDto
import com.velvotia.serveturelibrary.changecard.DefaultPaymentMethod
import com.velvotia.serveturelibrary.changecard.ListCardsScreen
import com.velvotia.serveturelibrary.changecard.ProvisioningCardDto
import com.velvotia.serveturelibrary.changecard.PushProvisioningService
import com.velvotia.serveturelibrary.model.response.ConfigInfo
import com.velvotia.serveturelibrary.server.Server
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * The worker's pay cards (Change) and adding them to Google Pay or Samsung Pay. The card list,
 * the provisioning data of a card and the issued wallet token go through the backend (with the
 * token the screen was opened with, else the signed-in user's); the wallet side goes through
 * PushProvisioningService.
 */
class ListCardsPresenter(
    private val context: Context,
    private val screen: ListCardsScreen,
    private val authToken: String?
) : Disposables by DisposeBag() {

    private val ppService: PushProvisioningService by KoinJavaComponent.inject(PushProvisioningService::class.java)

    private var cards: List<ChangeCardDto> = emptyList()
    private var hardwareId: String? = null
    private var walletId: String? = null
    private var samsungPayAvailable = false
    /** The card being added, until its token is registered. */
    private var cardInProgress: ChangeCardDto? = null

    init {
        ppService.getSubjectHardwareId().observeOn(AndroidSchedulers.mainThread()).subscribe({
            hardwareId = it
            updateButtons()
        }, { screen.warnUserWith(LanguageManager.getInstance().getString(R.string.change_card_error_missing_hardware_id)) }).addTo(disposeBag)
        ppService.getSubjectWalletId().observeOn(AndroidSchedulers.mainThread()).subscribe({
            walletId = it
            updateButtons()
        }, { screen.warnUserWith(LanguageManager.getInstance().getString(R.string.change_card_error_missing_wallet_id)) }).addTo(disposeBag)
        ppService.getSubjectGoogleTokens().observeOn(AndroidSchedulers.mainThread()).subscribe({
            updateButtons()
        }, Throwable::printStackTrace).addTo(disposeBag)
        ppService.getSubjectSamsungCards().observeOn(AndroidSchedulers.mainThread()).subscribe({ held ->
            val heldLast4 = held.map { it.cardInfo?.getString(SpaySdk.EXTRA_LAST4_FPAN) }
            cards = cards.map { if (it.accountLast4 in heldLast4) it.copy(alreadyInWallet = true) else it }
            updateButtons()
        }, Throwable::printStackTrace).addTo(disposeBag)
        ppService.getSubjectIsTokenized().observeOn(AndroidSchedulers.mainThread()).subscribe({ info ->
            screen.displayInfo(if (info.isTokenized) "Card ${info.identifier} is in the wallet." else "Card ${info.identifier} is not in the wallet.")
        }, Throwable::printStackTrace).addTo(disposeBag)
        ppService.getSubjectSamsungPayInfo().observeOn(AndroidSchedulers.mainThread()).subscribe({
            samsungPayAvailable = true
            // The card list may have come first, when Samsung's cards were not yet asked for.
            ppService.fetchSamsungCards(context)
        }, { samsungPayAvailable = false }).addTo(disposeBag)
        ppService.getSubjectSamsungAddCard().observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Samsung Pay keeps the token to itself: the card is marked as added.
            screen.hideLoading()
            val card = cardInProgress ?: return@subscribe
            cardInProgress = null
            cards = cards.map { if (it.accountLast4 == card.accountLast4) it.copy(alreadyInWallet = true) else it }
            screen.tokenizingDidSuccess(card.accountLast4)
            updateButtons()
        }, {
            screen.hideLoading()
            screen.tokenizingDidFail()
        }).addTo(disposeBag)
        ppService.getSubjectNoWalletAvailable().observeOn(AndroidSchedulers.mainThread()).subscribe({ message ->
            screen.hideLoading()
            screen.errorNoWalletAvailablePopup(message)
        }, Throwable::printStackTrace).addTo(disposeBag)
        ppService.fetchSamsungPayInfo(context)
    }

    private fun token(): String? = authToken?.let { "Token $it" } ?: UserAuth.getAuthToken(context)

    fun navigateBack() {
        disposeBag.clear()
        screen.close()
    }

    //region Cards

    /**
     * The worker's cards from the backend; the empty view when there are none.
     */
    fun fetchCards(activity: Activity) {
        screen.showLoading()
        Server.getInstance().getChangeCards(token())
            .subscribeOn(Schedulers.io())
            .map { response ->
                check(response.isSuccessful) { response.message() }
                val list = response.body()?.get("cards")
                if (list == null || list.isJsonNull) emptyList()
                else gson.fromJson<List<ChangeCardDto>>(list, object : TypeToken<List<ChangeCardDto>>() {}.type)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fetched ->
                screen.hideLoading()
                cards = fetched
                if (fetched.isEmpty()) {
                    screen.displayEmptyView()
                } else {
                    screen.displayCards(fetched)
                    getTokenList(activity)
                }
            }, { error ->
                screen.hideLoading()
                screen.warnUserWith(error.message ?: LanguageManager.getInstance().getString(R.string.change_card_error_something_went_wrong_init))
            })
            .addTo(disposeBag)
    }

    /**
     * Reads the wallet: its device and wallet ids and the tokens it holds; the card buttons
     * follow.
     */
    fun getTokenList(activity: Activity) {
        ppService.fetchHardwareId()
        ppService.fetchWalletId()
        ppService.fetchGoogleTokens()
        if (samsungPayAvailable) ppService.fetchSamsungCards(activity)
    }

    fun checkIfCardTokenized(card: ChangeCardDto) {
        ppService.isTokenized(card.accountLast4)
    }

    private fun updateButtons() {
        val hardware = hardwareId ?: return
        val wallet = walletId ?: return
        screen.updateButtons(cards, ConfigInfo.getDefaultPaymentMethod(), hardware, wallet)
    }

    //endregion

    //region Adding a card

    /**
     * Gets the card's provisioning data from the backend and starts adding it to the default
     * wallet; the worker picks the wallet first when both could be used.
     */
    fun addCardToWallet(card: ChangeCardDto) {
        var method = ConfigInfo.getDefaultPaymentMethod()
        if (method == DefaultPaymentMethod.NONE) {
            if (samsungPayAvailable) {
                screen.hideLoading()
                screen.showDefaultPaymentChooserDialog()
                return
            }
            method = DefaultPaymentMethod.GOOGLE_PAY
        }
        cardInProgress = card
        Server.getInstance().getProvisioningData(token(), hashMapOf<String, Any>("account_last4" to card.accountLast4))
            .subscribeOn(Schedulers.io())
            .map { response ->
                val body = response.body()
                check(response.isSuccessful && body != null) { response.message() }
                gson.fromJson(body, ProvisioningCardDto::class.java)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dto ->
                screen.startTokenizing(dto, card, method)
            }, { error ->
                screen.hideLoading()
                screen.warnUserWith(error.message ?: LanguageManager.getInstance().getString(R.string.change_card_error_tokenization_failed))
            })
            .addTo(disposeBag)
    }

    /**
     * The wallet issued a token for the card being added: the backend keeps it with the card.
     */
    fun provisioningToken(tokenKey: String) {
        val card = cardInProgress
        val body = hashMapOf<String, Any>("token_key" to tokenKey)
        card?.let { body["account_last4"] = it.accountLast4 }
        Server.getInstance().registerProvisioningToken(token(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                screen.hideLoading()
                if (response.isSuccessful && response.body()?.isSuccess == true) {
                    cardInProgress = null
                    cards = cards.map { if (it.accountLast4 == card?.accountLast4) it.copy(alreadyInWallet = true) else it }
                    screen.tokenizingDidSuccess(tokenKey)
                    updateButtons()
                } else {
                    screen.tokenizingDidFail()
                }
            }, {
                screen.hideLoading()
                screen.tokenizingDidFail()
            })
            .addTo(disposeBag)
    }

    fun isSamsungPayAvailable(): Boolean = samsungPayAvailable

    /**
     * Keeps the wallet the worker picked and reads it again.
     */
    fun updateDefaultPaymentMethod(method: DefaultPaymentMethod, context: Context) {
        ConfigInfo.saveDefaultPaymentMethod(method)
        screen.hideLoading()
        if (context is Activity) getTokenList(context) else updateButtons()
    }

    //endregion

    companion object {
        /** The backend's card JSON is snake case. */
        private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    }
}
