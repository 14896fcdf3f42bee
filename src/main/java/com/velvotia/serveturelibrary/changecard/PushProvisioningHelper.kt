/*
 * Wraps Google Pay's TapAndPay client and the Samsung Pay SDK to read wallet identifiers, list
 * cards and tokens, check whether a card is tokenized and push-provision a card. Results are
 * published on RxJava BehaviorSubjects that callers get through the getters. Callers subscribe
 * first, then call a fetch or tokenize method, which returns at once. The SDK callback later calls
 * onNext or onError on the matching subject. A BehaviorSubject replays its latest value to new
 * subscribers and stops for good after onError, so one failure ends that stream for the rest of
 * the helper's life. A successful Samsung wallet lookup also feeds the wallet-id and hardware-id
 * subjects used by the Google fetches.
 */
package com.velvotia.serveturelibrary.changecard

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.google.android.gms.tasks.OnCompleteListener
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.StatusListener
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener
import com.samsung.android.sdk.samsungpay.v2.card.Card
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.util.DataManager
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.debugPrint

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * The constructor context is used only to build the TapAndPay client; every Samsung call takes its
 * own context or activity instead.
 */
class PushProvisioningHelper(context: Context) : PushProvisioningService {

    companion object {
        // Request code passed to pushTokenize; it comes back with the activity result.
        const val RC_PUSH_TOKENIZE = 456789
    }

    private val client = TapAndPay.getClient(context)
    /**
     * Each subject starts with no value, so a new subscriber gets nothing until the first
     * emission, then the latest value, or only the error once onError has been called.
     */
    private val subjectHardwareId = BehaviorSubject.create<String>()
    private val subjectWalletId = BehaviorSubject.create<String>()
    private val subjectEnvironment = BehaviorSubject.create<String>()
    private val subjectGoogleTokens = BehaviorSubject.create<List<TokenInfo>>()
    private val subjectIsTokenized = BehaviorSubject.create<IsTokenizedInfo>()
    private val subjectSamsungPayInfo = BehaviorSubject.create<SamsungPayInfo>()
    private val subjectSamsungAddCard = BehaviorSubject.create<Card>()
    private val subjectSamsungCards = BehaviorSubject.create<List<Card>>()
    /**
     * Carries a localized message, not an error, when a Google fetch fails with status 15002 or
     * 15009; in that case the fetch type's own subject gets nothing for that failure and stays
     * open.
     */
    private val subjectNoWalletAvailable = BehaviorSubject.create<String>()

    /**
     * The getters hand out the subjects themselves rather than read-only observables, so a caller
     * can also push values into them.
     */
    override fun getSubjectHardwareId(): Subject<String> {
        return subjectHardwareId
    }

    override fun getSubjectWalletId(): Subject<String> {
        return subjectWalletId
    }

    override fun getSubjectEnvironment(): Subject<String> {
        return subjectEnvironment
    }

    override fun getSubjectGoogleTokens(): Subject<List<TokenInfo>> {
        return subjectGoogleTokens
    }

    override fun getSubjectIsTokenized(): Subject<IsTokenizedInfo> {
        return subjectIsTokenized
    }

    override fun getSubjectSamsungPayInfo(): Subject<SamsungPayInfo> {
        return subjectSamsungPayInfo
    }

    override fun getSubjectSamsungAddCard(): Subject<Card> {
        return subjectSamsungAddCard
    }

    override fun getSubjectSamsungCards(): Subject<List<Card>> {
        return subjectSamsungCards
    }

    override fun getSubjectNoWalletAvailable(): Subject<String> {
        return subjectNoWalletAvailable
    }

    /**
     * Each listener is built once per helper, and every repeated fetch call attaches the same
     * listener object to the new task.
     */
    private val hardwareIdListener = simpleLoggingListener(PushProvisioningFetchType.HARDWARE_ID)
    private val walletIdListener = simpleLoggingListener(PushProvisioningFetchType.WALLET_ID)
    private val environmentListener = simpleLoggingListener(PushProvisioningFetchType.ENVIRONMENT)
    private val tokenListListener = tokenListListener()

    /**
     * The service id is read from DataManager again on every call, and the bundle is tagged with
     * the APP2APP service type; each SamsungPay and CardManager built below gets a fresh
     * PartnerInfo from here.
     */
    private fun getPartnerInfo() : PartnerInfo {
        // Instantiate partner info with your partner service id and Bundle object as parameters
        val serviceId = DataManager.stringValueWithKey("samsung_sdk_service_id_key")
        val bundle = Bundle()
        bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString())
        return PartnerInfo(serviceId, bundle)
    }

    /**
     * init section
     */

    override fun fetchHardwareId() {
        // This only starts the lookup. The id arrives later on subjectHardwareId through
        // hardwareIdListener, and a failure is handled as described in simpleLoggingListener.
        client.stableHardwareId.addOnCompleteListener(hardwareIdListener)
    }

    override fun fetchWalletId() {
        client.activeWalletId.addOnCompleteListener(walletIdListener)
    }

    override fun fetchEnvironment() {
        client.environment.addOnCompleteListener(environmentListener)
    }

    /**
     * The list reaches subjectGoogleTokens through tokenListListener; a failure here is only
     * logged.
     */
    override fun fetchGoogleTokens() {
        client
            .listTokens()
            .addOnCompleteListener(tokenListListener)
    }

    override fun fetchSamsungPayInfo(ctx: Context) {
        // The success listener below reads only deviceId and walletUserId from the returned
        // bundle.
        val resultKeys = ArrayList<String>()
        resultKeys.add("walletDMId")
        resultKeys.add("deviceId")
        resultKeys.add("walletUserId")

        val partnerInfo = getPartnerInfo()
        // Instantiate SamsungPay object
        val samsungPayService = SamsungPay(ctx, partnerInfo)
        // A new SamsungPay object is built on every call. The answer goes to
        // samsungWalletInfoListener, which feeds subjectSamsungPayInfo and, on success, the shared
        // wallet-id and hardware-id subjects.
        samsungPayService.getWalletInfo(resultKeys, samsungWalletInfoListener)
    }

    override fun fetchSamsungCards(ctx: Context) {
        val queryParams = Bundle()
        // The card query is narrowed to one fixed issuer name; the matching cards come back on
        // subjectSamsungCards through getCardListener.
        queryParams.putString("issuerName", "Green Dot Bank")
        val partnerInfo = getPartnerInfo()
        val cardManager = CardManager(ctx, partnerInfo)
        cardManager.getAllCards(queryParams, getCardListener)
    }

    /**
     * tokenization section
     */

    override fun isTokenized(identifier: String) {
        // The request always names a Visa card with Visa as token provider. The identifier is
        // echoed back in IsTokenizedInfo so subscribers can tell which card a result answers.
        val request = IsTokenizedRequest.Builder()
            .setIdentifier(identifier)
            .setNetwork(TapAndPay.CARD_NETWORK_VISA)
            .setTokenServiceProvider(TapAndPay.TOKEN_PROVIDER_VISA)
            .build()
        client.isTokenized(request)
            .addOnCompleteListener { task ->
                if(task.isSuccessful) {
                    subjectIsTokenized.onNext(IsTokenizedInfo(task.result!!, identifier))
                } else {
                    debugPrint("Error fetching ${PushProvisioningFetchType.IS_TOKENIZED}", "PushProvisioningHelper", 77778)
                    task.exception?.let {
                        val exception = it as? ApiException
                        exception?.let {
                            val statusCode = exception.statusCode
                            val status = exception.status
                            val message = exception.message
                            debugPrint("$status, $statusCode, $message", "PushProvisioningHelper", 77778)
                        } ?: kotlin.run {
                            it.printStackTrace()
                        }
                    }
                    // The failure is only printed: an onError would end the shared subject, and
                    // no later lookup on this helper would reach a subscriber.
                }
            }
    }

    // Builds the push tokenize request and hands it to Google Pay
    override fun tokenizeCard(
        dto: ProvisioningCardDto,
        card: ChangeCardDto,
        activity: Activity
    ) {
        // The first and last names are joined by one space, so "A" and "B" give "A B". The same
        // string is used as the address name and as the display name.
        val userName = UserAuth.getUserFirstName() + ' ' + UserAuth.getUserLastName()
        val address = UserAddress.newBuilder()
            .setName(userName)
            .setAddress1(dto.address.line1)
            .setLocality(dto.address.city)
            .setAdministrativeArea(dto.address.state)
            .setCountryCode(dto.address.countryCode)
            .setPostalCode(dto.address.zipCode)
            .setPhoneNumber(dto.address.phoneNumber)
            .build()
        val pushTokenizeRequest = PushTokenizeRequest.Builder()
            .setOpaquePaymentCard(dto.opc.toByteArray())
            .setNetwork(TapAndPay.CARD_NETWORK_VISA)
            .setTokenServiceProvider(TapAndPay.TOKEN_PROVIDER_VISA)
            // The card is displayed under the user's full name.
            .setDisplayName(userName)
            .setLastDigits(card.accountLast4)
            .setUserAddress(address)
            .build()
        // This opens the Google Pay flow from the activity. Its outcome comes back to that
        // activity's result handling under RC_PUSH_TOKENIZE, not through any subject here.
        client.pushTokenize(activity, pushTokenizeRequest, RC_PUSH_TOKENIZE)
    }

    override fun tokenizeSamsungCard(dto: ProvisioningCardDto, activity: Activity) {
        // The same opc string sent to Google is passed to Samsung as the provision payload; the
        // card type and network code are fixed.
        val provisionPayload = dto.opc
        val additionalData = Bundle()
        additionalData.putString("provisionPayload", provisionPayload)
        val addCardInfo = AddCardInfo("CREDIT", "VI", additionalData)

        val partnerInfo = getPartnerInfo()
        // A new CardManager is built per call, and the result ends up on subjectSamsungAddCard
        // through addSamsungCardListener.
        val mCardManager = CardManager(activity as Context, partnerInfo)
        mCardManager.addCard(addCardInfo, addSamsungCardListener)
    }

    /**
     * android pay listeners
     */

    private fun subjectFor(type: PushProvisioningFetchType): Subject<String> = when(type) {
        // Only HARDWARE_ID and ENVIRONMENT get their own subject; every other type, such as
        // TOKEN_LIST, falls to the else branch and maps to subjectWalletId.
        PushProvisioningFetchType.HARDWARE_ID -> subjectHardwareId
        PushProvisioningFetchType.ENVIRONMENT -> subjectEnvironment
        else -> subjectWalletId
    }

    /**
     * On success the result goes to the type's own subject, and any type other than the three
     * listed is dropped. On failure there are four outcomes. Status 15002 or 15009 gives a
     * no-wallet message. Any other ApiException, or a non-ApiException, ends subjectFor(type). A
     * missing exception emits nothing. For example, a hardware id failure with status 15009 leaves
     * subjectHardwareId open.
     */
    private fun simpleLoggingListener(type: PushProvisioningFetchType): OnCompleteListener<String> {
        return OnCompleteListener { task ->
            if(task.isSuccessful) {
                debugPrint("$type: ${task.result}", "PushProvisioningHelper", 77778)
                when(type){
                    PushProvisioningFetchType.HARDWARE_ID -> subjectHardwareId.onNext(task.result)
                    PushProvisioningFetchType.WALLET_ID -> subjectWalletId.onNext(task.result)
                    PushProvisioningFetchType.ENVIRONMENT -> subjectEnvironment.onNext(task.result)
                    else -> {}
                }
            } else {
                debugPrint("Error fetching $type", "PushProvisioningHelper", 77778)
                // If the failed task carries no exception, only the line above is logged and no
                // subject is told.
                task.exception?.let {
                    val exception = it as? ApiException
                    exception?.let {
                        val statusCode = exception.statusCode
                        val status = exception.status
                        val message = exception.message
                        debugPrint("$status, $statusCode, $message", "PushProvisioningHelper", 77778)
                        // Only ApiException failures reach this point. Failures are reported on the
                        // subject that matches the fetch type.
                        when(statusCode){
                            // Status codes reported as "no active wallet"
                            15002,
                            15009 -> {
                                // The message text is read from LanguageManager at the moment of
                                // failure.
                                subjectNoWalletAvailable
                                    .onNext(LanguageManager.getInstance().getString(R.string.change_card_error_no_active_wallet))
                            }
                            else -> {
                                // onError ends the subject for this fetch type for good. Values sent
                                // to it later, including those from the Samsung wallet info
                                // listener, are dropped.
                                subjectFor(type).onError(
                                    Throwable(LanguageManager.getInstance().getString(R.string.change_card_error_something_went_wrong_init))
                                )
                            }
                        }
                    } ?: kotlin.run {
                        // A non-ApiException failure is printed and then ends the fetch type's
                        // subject with the same generic message used for an unlisted ApiException
                        // status.
                        it.printStackTrace()
                        subjectFor(type).onError(
                            Throwable(LanguageManager.getInstance().getString(R.string.change_card_error_something_went_wrong_init))
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike the other Google fetch listeners, a failure here only logs. subjectGoogleTokens never
     * gets onError, so its subscribers simply keep waiting.
     */
    private fun tokenListListener(): OnCompleteListener<List<TokenInfo>> {
        return OnCompleteListener { task ->
            if (task.isSuccessful) {
                // An empty list is still emitted, so a subscriber can tell a fetched empty list
                // from a fetch that has not finished.
                subjectGoogleTokens.onNext(task.result)
                task.result.forEach {
                    debugPrint("TOKEN: ${it.issuerTokenId}", "PushProvisioningHelper", 77778)
                }
            } else {
                debugPrint("Error fetching ${PushProvisioningFetchType.TOKEN_LIST}", "PushProvisioningHelper", 77778)
                task.exception?.let {
                    val exception = it as? ApiException
                    exception?.let {
                        val statusCode = exception.statusCode
                        val status = exception.status
                        val message = exception.message
                        debugPrint("$status, $statusCode, $message", "PushProvisioningHelper", 77778)
                    } ?: kotlin.run {
                        it.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * samsung listeners
     */

    private val samsungWalletInfoListener = object: StatusListener {
        // deviceId is checked before walletUserId, so a bundle missing both reports only the
        // missing hardware id. Either error ends subjectSamsungPayInfo for good.
        override fun onSuccess(status: Int, walletData: Bundle) {
            debugPrint("::onSuccess, $status, $walletData", "SamsungPay", 7777)

            val deviceId = walletData.getString("deviceId")
            if(deviceId == null) {
                subjectSamsungPayInfo.
                onError(
                    Throwable(LanguageManager.getInstance().getString(R.string.change_card_error_missing_hardware_id))
                )
                return
            }
            val walletUserId = walletData.getString("walletUserId")
            if(walletUserId == null) {
                subjectSamsungPayInfo.
                onError(
                    Throwable(LanguageManager.getInstance().getString(R.string.change_card_error_missing_wallet_id))
                )
                return
            }
            // The emits go in order: Samsung info, then wallet id, then hardware id. The last two
            // go to the subjects the Google fetches also use, and are lost if a Google failure has
            // already ended those subjects.
            subjectSamsungPayInfo.onNext(SamsungPayInfo(deviceId, walletUserId))
            subjectWalletId.onNext(walletUserId)
            subjectHardwareId.onNext(deviceId)
        }

        // Codes 0 and 1 map to localized messages. Any other code becomes a raw message that
        // includes the bundle's errorReason, which Bundle.getInt reads as 0 when the key is
        // absent. For example, code 5 with no reason gives "Error code: 5, Error reason: 0".
        override fun onFail(errorCode: Int, errorData: Bundle) {
            debugPrint("::onFail, $errorCode, $errorData", "SamsungPay", 7777)
            when (errorCode) {
                0 ->
                    subjectSamsungPayInfo.onError(
                        Throwable(LanguageManager.getInstance().getString(R.string.samsung_pay_error_not_supported))
                    )
                1 ->
                    subjectSamsungPayInfo.onError(
                        Throwable(LanguageManager.getInstance().getString(R.string.samsung_pay_error_not_ready))
                    )
                else ->
                    subjectSamsungPayInfo.onError(
                        Throwable("Error code: $errorCode, Error reason: ${errorData.getInt("errorReason")}")
                    )

            }
        }
    }

    private val addSamsungCardListener = object : AddCardListener {
        // A success with a null card emits nothing, so subscribers see neither a value nor an
        // error.
        override fun onSuccess(status: Int, card: Card?) {
            if(card != null) {
                subjectSamsungAddCard.onNext(card)
            }
        }

        override fun onFail(error: Int, errorData: Bundle) {
            // Only -104 gets the registration failure message; every other code, such as -1, gets
            // the generic SDK message. Both cases end subjectSamsungAddCard.
            if (error == -104) {
                subjectSamsungAddCard.onError(
                    Throwable(LanguageManager.getInstance().getString(R.string.samsung_pay_error_registration_fail))
                )
            } else {
                subjectSamsungAddCard.onError(
                    Throwable(LanguageManager.getInstance().getString(R.string.samsung_pay_error_sdk_fail))
                )
            }
        }

        // Progress is only printed to standard output and never reaches a subject.
        override fun onProgress(currentCount: Int, totalCount: Int, bundleData: Bundle) {
            print("ON PROGRESS")
        }

    }

    private val getCardListener = object: GetCardListener {
        override fun onSuccess(cards: MutableList<Card>?) {
            // A null list from the SDK is emitted as an empty list, so subscribers always receive
            // a non-null list.
            subjectSamsungCards.onNext(cards ?: ArrayList())
        }

        // Every failure code ends subjectSamsungCards with the same fixed message; the error code
        // and bundle are not passed on.
        override fun onFail(errorCode: Int, errorData: Bundle) {
            subjectSamsungCards.onError(
                Throwable(LanguageManager.getInstance().getString(R.string.samsung_pay_error_checking_tokens))
            )
        }

    }
}
