package com.velvotia.serveturelibrary.changecard

import android.app.Activity
import android.content.Context

import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.samsung.android.sdk.samsungpay.v2.card.Card

import io.reactivex.subjects.Subject

/**
 * Adding the user's payment card to the phone's wallet (Google Pay or Samsung Pay). Each fetch
 * answers on its subject; the subjects replay their latest answer.
 */
interface PushProvisioningService {

    //region Answers

    fun getSubjectHardwareId(): Subject<String>
    fun getSubjectWalletId(): Subject<String>
    fun getSubjectEnvironment(): Subject<String>
    fun getSubjectGoogleTokens(): Subject<List<TokenInfo>>
    fun getSubjectIsTokenized(): Subject<IsTokenizedInfo>
    fun getSubjectSamsungPayInfo(): Subject<SamsungPayInfo>
    fun getSubjectSamsungAddCard(): Subject<Card>
    fun getSubjectSamsungCards(): Subject<List<Card>>
    fun getSubjectNoWalletAvailable(): Subject<String>

    //endregion

    //region Wallet state

    fun fetchHardwareId()
    fun fetchWalletId()
    fun fetchEnvironment()
    fun fetchGoogleTokens()
    fun fetchSamsungPayInfo(ctx: Context)
    fun fetchSamsungCards(ctx: Context)

    //endregion

    //region Adding a card

    fun isTokenized(identifier: String)
    fun tokenizeCard(dto: ProvisioningCardDto, card: ChangeCardDto, activity: Activity)
    fun tokenizeSamsungCard(dto: ProvisioningCardDto, activity: Activity)

    //endregion
}
